/*
 * Screen that creates a card for one car. start puts the car id in the intent, onCreate reads it
 * back, and the create button asks the presenter to load the card for that id. The presenter
 * answers through showOilCard, which opens the card's detail screen and closes this one.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.presenter.TruckOilCardPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.CarOilCardDetailActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.widget.toast.ToastManager;

/**
 * Description: 添加车卡.
 *
 */
public class CreateCarOilCardActivity extends BaseActivity implements TruckOilCardPresenter.TruckOilCardView {

    private static final String CAR_ID = "car_id";
    private long carId;
    private TruckOilCardPresenter presenter;

    public static void start(@NonNull Context cxt, @NonNull long carId) {
        Intent intent = new Intent(cxt, CreateCarOilCardActivity.class);
        intent.putExtra(CAR_ID, carId);
        cxt.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra comes back as -1, which is treated as no car and closes the screen with
        // a toast.
        carId = getIntent().getLongExtra(CAR_ID, -1);
        if (-1 == carId) {
            ToastManager.getInstance().show(R.string.car_id_is_null);
            finish();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.create_oil_card_for_car;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_car_oil_card;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The presenter is built here, before the click handler below that uses it.
        presenter = new TruckOilCardPresenter(this);
        findViewById(R.id.tv_create_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadOilCard(carId);
            }
        });
    }

    @Override
    public void showOilCard(OilCardBean card) {
        // Finishing keeps Back from returning to the create button once the card exists.
        CarOilCardDetailActivity.start(this, card.id);
        finish();
    }
}
