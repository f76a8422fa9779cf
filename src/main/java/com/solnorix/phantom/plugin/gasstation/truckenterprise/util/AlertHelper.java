/*
 * Builds a one-button alert dialog whose button closes it and then notifies an optional host
 * callback.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.app.Activity;
import android.view.View;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.DialogFactory;
import com.solnorix.dialog.listener.DialogSingleCallback;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.host.HostService;

public final class AlertHelper {

    /**
     * Returns the dialog created by DialogFactory, or null if creation threw; the exception is
     * only printed, so callers must handle a null result.
     */
    public static BaseDialog showAlert(Activity activity, String title, String purpose, final HostService.Callback callback) {
        BaseDialog dialog = null;
        try {
            dialog = DialogFactory.createSingleButtonDialog(activity,
                    new DialogParams("", title, DialogLevel.ALERT, purpose),
                    new DialogSingleCallback() {
                        @Override
                        public void onClick(BaseDialog baseDialog, View view) {
                            // Dismissal comes first, so the dialog is already closed when the
                            // callback runs; the callback receives an empty string as its data.
                            baseDialog.dismiss();
                            if (callback != null) {
                                callback.onData("");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
