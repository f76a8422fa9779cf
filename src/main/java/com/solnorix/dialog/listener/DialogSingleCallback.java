package com.solnorix.dialog.listener;

import android.view.View;

import com.solnorix.dialog.BaseDialog;

/**
 * Callback of a one-button dialog: the tap goes to onClick.
 */
public abstract class DialogSingleCallback implements DialogActionListener {

    @Override
    public void onAction(BaseDialog dialog, View view) {
        // Every view is forwarded whatever its id, unlike DialogPairCallback.
        onClick(dialog, view);
    }

    public abstract void onClick(BaseDialog dialog, View view);
}
