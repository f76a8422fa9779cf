package com.solnorix.dialog.listener;

import android.view.View;

/**
 * Receives a tap on a dialog's close icon, before the dialog is dismissed.
 */
public interface DialogClickListener {
    /**
     * v is the close icon that was tapped.
     */
    void onClick(View v);
}
