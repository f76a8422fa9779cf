/*
 * Wraps an inflated edit text and a counter label into one input box that limits how many
 * characters can be entered. Callers configure it through the chaining setters and then call bind,
 * which writes the starting counter text and attaches the watcher. After each edit, the watcher
 * trims characters before the cursor until the text fits maxCount. It shows a red limit message if
 * it trimmed and otherwise refreshes the counter. maxReached carries that trimmed-or-not result
 * from showLimitReached to the end of afterTextChanged.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;

@SuppressLint("SetTextI18n")
public class CountEditView extends RelativeLayout {


    private EditText editText;
    private TextView countText;
    /**
     * "Singular" shows how many characters are left; "Percentage" shows typed over max.
     */
    private String mode = "Singular";
    private int maxCount = 300;
    private boolean maxReached;

    public CountEditView(Context context) {
        this(context, null);
    }

    public CountEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_edittext_count, this, true);
        editText = (EditText) findViewById(R.id.etContent);
        countText = (TextView) findViewById(R.id.tvNum);


    }

    /**
     * Must run after setMaxCount, because the starting counter text is built from maxCount here;
     * until bind is called no watcher is attached and no limit is enforced.
     */
    public CountEditView bind() {
        if (mode.equals("Singular")) {
            countText.setText(String.valueOf(maxCount));
        } else if (mode.equals("Percentage")) {
            countText.setText("0/" + maxCount);

        }
        editText.addTextChangedListener(textWatcher);
        return this;

    }

    public CountEditView setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public CountEditView setHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    public String getText() {
        return editText.getText().toString();
    }


    private final TextWatcher textWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // The watcher is detached while it deletes, since s.delete would otherwise call
            // afterTextChanged again from inside itself.
            editText.removeTextChangedListener(textWatcher);
            // trim the characters just typed until the text fits the limit or the cursor is at the
            // start
            while (lengthOf(s.toString()) > maxCount && selectionStart > 0) {
                // Each pass removes the character just before the cursor plus any selected range.
                // With maxCount 300, 299 characters and a 5-character paste ending at the cursor,
                // four passes run and the text ends at 300.
                s.delete(selectionStart - 1, selectionEnd);
                --selectionStart;
                --selectionEnd;
                showLimitReached();

            }
            // Skipped after a trim so the red limit message stays visible until the next edit.
            if (!maxReached) {
                updateCount();
            }
            // Reset so the next edit that fits shows the normal counter again.
            maxReached = false;
            editText.addTextChangedListener(textWatcher);

        }

    };

    private void showLimitReached() {
        maxReached = true;
        countText.setTextColor(getResources().getColor(R.color.red));
        countText.setText(getResources().getString(R.string.hint_commit_max_limit, maxCount));
    }

    private void updateCount() {
        // Puts back the normal color, which showLimitReached may have turned red.
        countText.setTextColor(getResources().getColor(R.color.mc2));
        if (mode.equals("Singular")) {
            // Remaining count: with maxCount 300 and 120 typed, this shows "180".
            countText.setText(String.valueOf(maxCount - getInputCount()));
        } else if (mode.equals("Percentage")) {
            // The arithmetic reduces to the typed count, so 120 typed shows "120/300".
            countText.setText(maxCount - (maxCount - getInputCount()) + "/" + maxCount);
        }
    }


    private long getInputCount() {
        return lengthOf(editText.getText().toString());


    }

    private long lengthOf(@Nullable CharSequence str) {
        return str == null ? 0 : str.length();
    }


}
