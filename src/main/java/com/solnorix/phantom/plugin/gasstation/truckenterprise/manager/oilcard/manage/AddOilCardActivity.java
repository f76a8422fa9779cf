/*
 * Chooser screen for adding an oil card. Tapping the car row opens CarSelectActivity and tapping
 * the driver row opens AddDriverOilCardActivity. initViews looks up both rows, so it must run
 * before bindListeners attaches their click handlers. Each choice finishes this screen right after
 * starting the next one.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.AddDriverOilCardActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.CarSelectActivity;

/**
 * 添加油卡
 */
public class AddOilCardActivity extends BaseActivity {
    private LinearLayout carLayout;
    private LinearLayout driverLayout;

    /**
     * Static entry point that needs only a Context, since no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddOilCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.add_oil_card;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_oil_card;
    }

    @Override
    protected void initViews() {
        super.initViews();
        carLayout = (LinearLayout) findViewById(R.id.ll_add_oil_card_car);
        driverLayout = (LinearLayout) findViewById(R.id.ll_add_oil_card_driver);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarSelectActivity.start(AddOilCardActivity.this);
                // Finishing here removes the chooser from the back stack, so Back from the next
                // screen does not return to it.
                finish();
            }


        });
        driverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDriverOilCardActivity.start(AddOilCardActivity.this);
                finish();
            }
        });
    }
}
