/*
 * Colors the first occurrence of a substring with a ForegroundColorSpan. The String overload wraps
 * the text and delegates, the SpannableString overload finds the range, and setColorSpan applies
 * it after checking bounds. The two highlight overloads always pass setColorSpan a valid range, so
 * they never get null back from it.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 描述: SpanUtils 高亮
 */
public final class SpanUtils {

    /**
     * 文字高亮
     *
     * @param text      文字
     * @param highlight 高亮文字，必须是文字的子串
     * @param color     自定义颜色
     * @return 返回带有颜色设置的SpannableString类型文字
     */
    public static SpannableString highlight(final String text,
                                            final String highlight,
                                            final int color) {
        // Null or empty text gives a new empty SpannableString, not null.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        final SpannableString spanStr = new SpannableString(text);
        return highlight(spanStr, highlight, color);
    }

    /**
     * 文字高亮
     *
     * @param text      SpannableString类型文字
     * @param highlight 高亮文字，必须是文字的子串
     * @param color     自定义颜色
     * @return 返回带有颜色设置的SpannableString类型文字
     */
    public static SpannableString highlight(SpannableString text,
                                            final String highlight,
                                            final int color) {
        // Nothing to color: the input comes back unchanged, which is null for a null input.
        if (text == null || TextUtils.isEmpty(highlight)) {
            return text;
        }
        // Only the first match is colored, e.g. "abcabc" with "bc" gives start 1 and end 3.
        final int start = text.toString().indexOf(highlight);
        if (start < 0) {
            return text;
        }
        final int end = start + highlight.length();
        return setColorSpan(text, start, end, color);
    }

    /**
     * 设置文字颜色
     *
     * @param text       SpannableString类型文字
     * @param startIndex 开始索引
     * @param endIndex   结束索引
     * @param color      自定义颜色
     * @return 返回带有颜色设置的SpannableString类型文字，索引不合法时返回null
     */
    public static SpannableString setColorSpan(SpannableString text,
                                               final int startIndex,
                                               final int endIndex,
                                               final int color) {
        // Unlike highlight, an empty text or a bad range returns null rather than the input.
        if (TextUtils.isEmpty(text) || startIndex >= endIndex || startIndex < 0 || endIndex > text.length()) {
            return null;
        }

        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the range uncolored.
        text.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return text;
    }

}
