/*
 * Shows a strip while the device has no network connection and hides it when a connection returns.
 * When attached, it registers a connectivity broadcast receiver unless setCanRegister(false) was
 * called beforehand, and it always unregisters on detach. The receiver updates this widget's
 * visibility, detail button and hint text on each broadcast.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.display.DisplayUtils;
import com.solnorix.utils.network.NetworkUtils;

public class NetworkHintWidget extends FrameLayout {

    private ConnectivityReceiver receiver = null;
    private TextView hintText;
    private TextView detailBtn;
    /**
     * Read only in onAttachedToWindow; changing it while attached takes effect at the next attach.
     */
    private boolean canRegister = true;

    public NetworkHintWidget(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wlqq_widget_network_hint, this);
        hintText = (TextView) findViewById(R.id.hint_text);
        detailBtn = (TextView) findViewById(R.id.detail_btn);
        // Setting a listener makes the button clickable, so its taps are consumed even though
        // nothing happens.
        detailBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail button triggers no action of its own.
            }
        });

        setBackgroundColor(getResources().getColor(R.color.listpress));
    }

    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }

    public void setHintText(CharSequence text) {
        hintText.setText(text);
    }

    public void setDetailBtnVisibility(int visibility) {
        detailBtn.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Re-applied on every attach, so the strip is at least 40 dp tall whenever it is shown.
        setMinimumHeight(DisplayUtils.dpToPx(getContext(), 40));

        if (canRegister) {
            registerConnectivityReceiver();
        } else {
            // With registration disabled, any receiver left from an earlier attach is removed and
            // dropped.
            unregisterConnectivityReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unregisterConnectivityReceiver();
    }

    private void registerConnectivityReceiver() {
        if (receiver == null) {
            receiver = new ConnectivityReceiver();
        }

        // Registration failures are only printed; the receiver object stays assigned, so a later
        // unregister still tries to remove it.
        try {
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterConnectivityReceiver() {
        if (receiver != null) {
            try {
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared even if unregister threw, so the next registration creates a fresh receiver.
            receiver = null;
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Offline: show the strip and detail button with the no-network tip. Online: hide
                // the whole strip, leaving the hint text and button state as they were.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    LogUtil.log("NetworkHintWidget", "无网络");
                    setVisibility(View.VISIBLE);
                    setDetailBtnVisibility(View.VISIBLE);
                    setHintText(context.getString(R.string.no_network_tip));
                } else {
                    LogUtil.log("NetworkHintWidget", "有网络");
                    setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
