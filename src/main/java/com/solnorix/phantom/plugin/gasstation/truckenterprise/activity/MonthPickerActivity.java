/*
 * Builds the picker screen in code, with no layout resource: two NumberPickers side by side above
 * a confirm button, all centred in a vertical LinearLayout. The picker fields are set up in
 * onCreate and read only when the confirm button is tapped, so they hold the values the user
 * scrolled to.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;

import java.util.Calendar;

/**
 * Picks a year and a month (1 to 12), starting at the current ones. The confirm button returns
 * RESULT_OK with the extras select_year and select_month; back returns nothing.
 */
public class MonthPickerActivity extends Activity {
    /**
     * How many years before the current one can be picked.
     */
    private static final int YEARS_BACK = 5;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    /**
     * The caller gets the picked values in its onActivityResult under this requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MonthPickerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        yearPicker = new NumberPicker(this);
        // With current year Y the range is Y-5 to Y, six years, and no future year can be picked.
        yearPicker.setMinValue(year - YEARS_BACK);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);

        monthPicker = new NumberPicker(this);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so the +1 matches the picker's 1 to 12 range; for March,
        // get returns 2 and the picker shows 3.
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);

        LinearLayout pickers = new LinearLayout(this);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);

        Button confirmButton = new Button(this);
        confirmButton.setText(R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // getValue always lies within the min and max set above, so the extras stay in
                // range.
                data.putExtra("select_year", yearPicker.getValue());
                data.putExtra("select_month", monthPicker.getValue());
                // The result is set before finish so it is delivered to the caller.
                setResult(RESULT_OK, data);
                finish();
            }
        });

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(pickers);
        rootLayout.addView(confirmButton);
        setContentView(rootLayout);
    }
}
