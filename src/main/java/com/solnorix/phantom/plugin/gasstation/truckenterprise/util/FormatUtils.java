/*
 * Turns numbers into display strings: durations, capped counts and money in cents.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import java.util.Locale;

/**
 * 描述: FormatUtils 格式化辅助类
 */
public final class FormatUtils {

    /**
     * 将长整型的秒数转换为时分秒的格式
     *
     * @param second 秒数
     * @return HH:mm:ss
     */
    public static String formatDuration(long second) {
        int h;
        int m;
        int s;
        // Example: 3725 s gives h 1, m 2, s 5, formatted "01:02:05"; hours are not wrapped at 24.
        h = (int) (second / (3600));
        m = (int) (second % (3600) / 60);
        s = (int) (second % 60);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * 返回未读消息数（最大99+）
     */
    public static String formatCount(int unRead) {
        String unReadMsg;
        // 100 and above show "99+", e.g. 120 gives "99+", 42 gives "42".
        if (unRead > 99) {
            unReadMsg = "99+";
        } else {
            unReadMsg = unRead + "";
        }
        return unReadMsg;
    }

    /**
     * 金额格式化,单位分
     */
    public static String formatMoney(long money) {
        // Example: 12345 gives "123.45" and 5 gives "0.05".
        long yuan = money / 100;
        long fen = money % 100;

        return String.format(Locale.ENGLISH, "%d.%02d", yuan, fen);
    }

}
