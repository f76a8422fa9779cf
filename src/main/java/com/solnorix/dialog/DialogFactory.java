/*
 * Builds configured dialogs from a DialogParams. Each public method checks its arguments and
 * creates a one- or two-button dialog with the Dialog_Style theme. It copies the button-specific
 * settings, then hands off to applyParams for the shared ones. The dialog is returned unshown, and
 * the caller decides when to call show.
 */
package com.solnorix.dialog;

import android.app.Activity;
import android.view.View;

import com.solnorix.dialog.DialogResources.DialogStyle;
import com.solnorix.dialog.listener.DialogActionListener;
import com.solnorix.dialog.listener.DialogPairCallback;
import com.solnorix.dialog.listener.DialogSingleCallback;
import com.solnorix.dialog.model.ButtonPosition;
import com.solnorix.dialog.model.DialogParams;

public class DialogFactory {
    public DialogFactory() {
    }

    public static BaseDialog createSingleButtonDialog(Activity activity, DialogParams params, DialogSingleCallback listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity不能为空");
        } else {
            SingleButtonDialog dialog = new SingleButtonDialog(activity, DialogStyle.Dialog_Style);
            if (params == null) {
                throw new IllegalArgumentException("对话框基本参数信息不能为空");
            } else {
                dialog.setConfirmText(params.singleBtnTxt);
                // Only a MIDDLE highlight position colors the single button. Any other position
                // leaves the button as the layout styles it.
                if (params.getHighLightBtnPostion() == ButtonPosition.MIDDLE) {
                    dialog.setConfirmHighlight(true);
                }

                dialog.setCancelable(params.isCancelable);
                dialog.setContentTextSize(params.mContentTextSize);
                dialog.setCloseIconVisible(params.isShowCloseBtn());
                dialog.setTitleBold(params.isTitleBold());
                applyParams(dialog, params, listener);
                return dialog;
            }
        }
    }

    public static BaseDialog createTwoButtonDialog(Activity activity, DialogParams params, DialogPairCallback listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity不能为空");
        } else {
            TwoButtonDialog dialog = new TwoButtonDialog(activity, DialogStyle.Dialog_Style);
            if (params == null) {
                throw new IllegalArgumentException("对话框基本参数信息不能为空");
            } else {
                dialog.setLeftText(params.leftBtnTxt);
                dialog.setRightText(params.rightBtnTxt);
                dialog.setContentTextSize(params.mContentTextSize);
                dialog.setCancelable(params.isCancelable);
                dialog.setCloseIconVisible(params.isShowCloseBtn());
                dialog.setTitleBold(params.isTitleBold());
                // Zero means no color was given, so the button keeps its layout color. A real
                // color value of 0, fully transparent, therefore cannot be applied this way.
                if (params.rightBtnClolr != 0) {
                    dialog.setRightTextColor(params.rightBtnClolr);
                }

                if (params.leftBtnColor != 0) {
                    dialog.setLeftTextColor(params.leftBtnColor);
                }

                dialog.setHighlightPosition(params.getHighLightBtnPostion());
                applyParams(dialog, params, listener);
                return dialog;
            }
        }
    }

    private static void applyParams(BaseDialog dialog, DialogParams params, DialogActionListener listener) {
        if (dialog != null) {
            // Order matters here. replaceContentView clears every child of the root, so when both
            // custom views are set, the top view added first is removed and only customContentView
            // remains.
            if (params.customContentViewWithOutButton != null) {
                dialog.addTopView(params.customContentViewWithOutButton);
            }

            if (params.customContentView != null) {
                dialog.replaceContentView(params.customContentView);
            }

            if (params.isShowTitle()) {
                dialog.setTitleVisibility(View.VISIBLE);
            } else {
                dialog.setTitleVisibility(View.GONE);
            }

            // An empty or null title still sets the default title text, even when the title was
            // just hidden.
            dialog.setTitleText(params.title);
            dialog.setContentTextWithGravity(params.content, params.mContentGravity);
            // Level and listener are only stored here. The level takes effect at show and the
            // listener on a button click.
            dialog.setLevel(params.level);
            dialog.setActionListener(listener);
            dialog.setContentTextSize(params.mContentTextSize);
        }

    }
}
