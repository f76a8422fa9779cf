package com.solnorix.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnorix.dialog.DialogResources.DialogColor;
import com.solnorix.dialog.DialogResources.DialogId;
import com.solnorix.dialog.DialogResources.DialogLayout;
import com.solnorix.dialog.DialogResources.DialogString;
import com.solnorix.dialog.model.ButtonPosition;

/**
 * Dialog with a left and a right button; a tap dismisses it and then reports the action with the
 * tapped button.
 */
public class TwoButtonDialog extends BaseDialog {
    /**
     * Neither field has an initializer, because one would run after super() returns and reset it
     * to null.
     */
    private TextView leftButton;
    private TextView rightButton;

    /**
     * The buttons are assigned during super(), from createContentView called by BaseDialog's
     * constructor.
     */
    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated with a null parent, so the layout params of the file's root are dropped; the
        // caller sets its own.
        View view = LayoutInflater.from(context).inflate(DialogLayout.wlqq_dialog_two_btn, null);
        this.leftButton = (TextView) view.findViewById(DialogId.dialog_btn_left);
        this.rightButton = (TextView) view.findViewById(DialogId.dialog_btn_right);
        // One listener serves both buttons; the tapped view tells them apart, as
        // DialogPairCallback does by id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, as in the one-button dialog.
                TwoButtonDialog.this.dismiss();
                // With no listener set, a tap only dismisses the dialog.
                if (TwoButtonDialog.this.listener != null) {
                    TwoButtonDialog.this.listener.onAction(TwoButtonDialog.this, v);
                }
            }
        };
        this.leftButton.setOnClickListener(clickListener);
        this.rightButton.setOnClickListener(clickListener);
        return view;
    }

    public void setLeftText(CharSequence text) {
        // Empty or null text falls back to the default string of that button.
        if (!TextUtils.isEmpty(text)) {
            this.leftButton.setText(text);
        } else {
            this.leftButton.setText(this.getContext().getString(DialogString.dialog_default_left_btn));
        }
    }

    public void setRightText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            this.rightButton.setText(text);
        } else {
            this.rightButton.setText(this.getContext().getString(DialogString.dialog_default_right_btn));
        }
    }

    public void setLeftTextColor(int color) {
        this.leftButton.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        this.rightButton.setTextColor(color);
    }

    /**
     * LEFT or RIGHT gives that button the highlight colour; any other position changes nothing.
     */
    public void setHighlightPosition(ButtonPosition position) {
        // A highlight set here is overwritten by a later setLeftTextColor or setRightTextColor,
        // and the other way round.
        int color = this.getContext().getResources().getColor(DialogColor.wlqq_high_light_text_color);
        if (position == ButtonPosition.LEFT) {
            this.leftButton.setTextColor(color);
        } else if (position == ButtonPosition.RIGHT) {
            this.rightButton.setTextColor(color);
        }
    }
}
