package com.solnorix.dialog.listener;

import android.view.View;

import com.solnorix.dialog.BaseDialog;

/**
 * Receives a tap on one of a dialog's buttons; view is the button that was tapped.
 */
public interface DialogActionListener {
    /**
     * TwoButtonDialog calls this after it has already dismissed the dialog.
     */
    void onAction(BaseDialog dialog, View view);
}
