package com.solnorix.phantom.plugin.gasstation.truckenterprise.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;

/**
 * Opened instead of a page that needs the network while there is none; it only says so.
 */
public class NetWorkErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extends Activity rather than BaseActivity, so this page has no title bar and no back
        // button of its own.
        TextView tipText = new TextView(this);
        tipText.setGravity(Gravity.CENTER);
        tipText.setText(R.string.no_network_tip);
        setContentView(tipText);
    }
}
