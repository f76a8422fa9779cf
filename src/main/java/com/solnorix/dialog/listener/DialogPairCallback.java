package com.solnorix.dialog.listener;

import android.view.View;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.DialogResources.DialogId;

/**
 * Callback of a two-button dialog: a tap on the left button goes to onLeftClick, one on the right
 * button to onRightClick.
 */
public abstract class DialogPairCallback implements DialogActionListener {

    @Override
    public void onAction(BaseDialog dialog, View view) {
        // Matched by id, so a tapped view with any other id, such as one inside a custom view,
        // reaches neither method.
        if (view.getId() == DialogId.dialog_btn_left) {
            onLeftClick(dialog, view);
        } else if (view.getId() == DialogId.dialog_btn_right) {
            onRightClick(dialog, view);
        }
    }

    public abstract void onLeftClick(BaseDialog dialog, View view);

    public abstract void onRightClick(BaseDialog dialog, View view);
}
