/*
 * Shows at most one progress dialog at a time: showProgressDialog dismisses any current dialog,
 * then builds and shows a new one, and dismissProgress closes it and drops the reference.
 * showProgress is the plain form with no message and Back cancelling allowed.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.base;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;

public abstract class BaseProgressActivity extends BaseActivity {
    private Dialog progressDialog;

    public void showProgress() {
        showProgressDialog(null, true);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // Closing the old dialog first keeps it from staying on screen once the field points to
        // the new one.
        dismissProgress();
        progressDialog = createProgressDialog(message, cancelable);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private Dialog createProgressDialog(String text, boolean cancelable) {
        Dialog sd = new Dialog(this, R.style.progress_dialog);
        final View view = View.inflate(this, R.layout.custom_progress_dialog, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.message);
        // A null or empty message hides the text view, leaving only the indicator.
        if (TextUtils.isEmpty(text)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(text);
        }
        sd.setContentView(view);
        // Outside touches never cancel; Back cancels only when cancelable is true.
        sd.setCanceledOnTouchOutside(false);
        sd.setCancelable(cancelable);
        Window window = sd.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        return sd;
    }
}
