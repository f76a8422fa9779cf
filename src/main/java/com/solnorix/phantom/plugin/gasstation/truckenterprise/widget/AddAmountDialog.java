/*
 * A modal dialog that collects a decimal amount, checks it and hands the parsed long value to an
 * OnAmountListener. onCreate inflates the layout and wires the views. The confirm button runs
 * submitAmount, which either shows an error toast and keeps the dialog open, or notifies the
 * listener and then dismisses. The listener is optional and is read only at submit time, so
 * setAmountListener may be called before or after the dialog is shown.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.DecimalInputFilter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.widget.toast.ToastManager;
import com.solnorix.utils.text.StringUtils;

public class AddAmountDialog extends Dialog {

    private EditText amountInput;
    private OnAmountListener listener;

    public AddAmountDialog(Context context) {
        super(context, R.style.Dialog_Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_amount);
        initViews();
    }

    private void initViews() {
        amountInput = (EditText) findViewById(R.id.dialog_et_content);
        // The filter is set before any text can be typed, so every value submitAmount reads has
        // already passed DecimalInputFilter.
        amountInput.setFilters(new InputFilter[]{new DecimalInputFilter(9, 2)});
        amountInput.requestFocus();

        findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        findViewById(R.id.dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                submitAmount();
            }
        });

        // Dialog takes 80% of the screen width
        Point point = new Point();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dividing before multiplying drops the remainder. A 1085-pixel screen width gives 1085 /
        // 10 = 108, then 108 * 8 = 864.
        params.width = point.x / 10 * 8;
        getWindow().setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void submitAmount() {
        String strValue = amountInput.getText().toString().trim();
        if (StringUtils.isEmpty(strValue)) {
            ToastManager.getInstance().show(R.string.please_input_amount);
        } else {
            try {
                // Any exception from parsing lands in the catch below, which clears the field and
                // shows the same prompt as for empty input.
                long amount = MoneyUtils.parseFen(strValue);
                // Zero and negative results are rejected with their own message. The long is
                // widened to float only for this comparison.
                if (amount > 0.0f) {
                    if (listener != null) {
                        listener.onAmountSet(amount);
                    }
                } else {
                    ToastManager.getInstance().show(R.string.input_positive_number);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                amountInput.setText("");
                ToastManager.getInstance().show(R.string.please_input_amount);
                return;
            }
            // Reached only after a positive amount was handed to the listener, or when no listener
            // is set. Every error path returns earlier and leaves the dialog open for another try.
            try {
                dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setAmountListener(OnAmountListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the value returned by MoneyUtils.parseFen, which submitAmount has already checked
     * is greater than zero.
     */
    public interface OnAmountListener {
        void onAmountSet(long fen);
    }
}
