/*
 * Drops clicks that come within one second of the last accepted click and passes the rest to
 * onDebouncedClick; each listener instance keeps its own timer.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.view.View;

import java.util.Calendar;

/**
 * 点击事件监听器base类,增加了防止快速重复点击的逻辑
 *
 */
public abstract class PreventOverFastClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // The absolute difference keeps clicks working after the clock is set back.
        if (Math.abs(currentTimeMillis - lastClickTime) > 1000) {
            lastClickTime = currentTimeMillis;
            onDebouncedClick(v);
        }
    }
}
