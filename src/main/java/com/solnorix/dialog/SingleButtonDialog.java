/*
 * Supplies the one-button variant of BaseDialog. Its createContentView inflates a single-button
 * layout, keeps the button and wires its click to report the click, dismiss, and then notify the
 * action listener. setConfirmText and setConfirmHighlight style that button after construction, as
 * DialogFactory does.
 */
package com.solnorix.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.lang.invoke.MethodHandles;

import com.solnorix.dialog.DialogResources.DialogColor;
import com.solnorix.dialog.DialogResources.DialogId;
import com.solnorix.dialog.DialogResources.DialogLayout;
import com.solnorix.dialog.DialogResources.DialogString;
import com.solnorix.plugin.reporter.BehaviorReporter;
import com.solnorix.plugin.reporter.EventReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SingleButtonDialog extends BaseDialog {
    /**
     * Set by createContentView during the super constructor. It has no initializer, so that
     * assignment survives and the setters below can use it.
     */
    private Button confirmButton;

    public SingleButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(DialogLayout.wlqq_dialog_single_btn, null);
        this.confirmButton = (Button) view.findViewById(DialogId.dialog_btn);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart onClickJoinPoint = null;

            // Static join point describing onClick for the click reporters.
            private static void initOnClickJoinPoint() {
                Factory factory = new Factory("WLQQSingleBtnDialog.java", MethodHandles.lookup().lookupClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.solnorix.dialog.WLQQSingleBtnDialog$1", "android.view.View", "v", "", "void"), 38);
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                BehaviorReporter.aspectOf().report(joinPoint);
                EventReporter.aspectOf().report(joinPoint);
                // Dismisses before calling onAction, so the listener receives an already dismissed
                // dialog as its first argument. The close icon in BaseDialog does the reverse and
                // notifies first.
                SingleButtonDialog.this.dismiss();
                if (SingleButtonDialog.this.listener != null) {
                    SingleButtonDialog.this.listener.onAction(SingleButtonDialog.this, v);
                }

            }

            static {
                initOnClickJoinPoint();
            }
        });
        return view;
    }

    public void setConfirmText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            this.confirmButton.setText(text);
        } else {
            // Null or empty text falls back to the default left-button string.
            this.confirmButton.setText(this.getContext().getString(DialogString.dialog_default_left_btn));
        }

    }

    public void setConfirmHighlight(boolean isHighlight) {
        // Passing false changes nothing; it does not restore the color after an earlier call with
        // true.
        if (isHighlight) {
            this.confirmButton.setTextColor(this.getContext().getResources().getColor(DialogColor.wlqq_high_light_text_color));
        }

    }
}
