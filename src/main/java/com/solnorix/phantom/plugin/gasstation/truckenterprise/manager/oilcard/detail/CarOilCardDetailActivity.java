/*
 * Shows one oil card's balance, card number and password state, plus either its driver or its
 * truck, and links to its record, driver and password pages. The card id comes from the launching
 * Intent, and every onResume asks OilCardInfoPresenter to load the card; the OilCardInfoView
 * methods below render or handle the result. firstLoad stays true until the first successful
 * showOilCardInfo, so only a failure before anything was shown closes the page. Adding money goes
 * from AddAmountDialog to the presenter, and showAmountAdded reloads the card and notifies
 * DataChangeNotifier.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.DataChangeNotifier;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilCardInfoBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.presenter.OilCardInfoPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.AddAmountDialog;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.LicensePlateTextView;

/**
 * 车牌卡详情
 *
 */
public class CarOilCardDetailActivity extends BaseActivity implements OilCardInfoView {

    /**
     * Read from the "oilcard_id" extra; -1 means the extra was missing, and the page then
     * finishes.
     */
    private long oilCardId;
    private TextView amountText, cardNoText, driverCountText, pwdStateText;
    private LicensePlateTextView plateText;
    /**
     * Passed to every onResume load and checked by showLoadFailed.
     */
    private boolean firstLoad = true;
    private OilCardInfoPresenter presenter;
    private OilCardInfoBean oilCardInfo;

    /**
     * Ids of zero or below are dropped silently, so no page opens for them.
     */
    public static void start(Context context, long oilCardId) {
        if (oilCardId <= 0) {
            return;
        }

        final Intent intent = new Intent(context, CarOilCardDetailActivity.class);
        intent.putExtra("oilcard_id", oilCardId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.detail_string_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_oilcard_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        amountText = (TextView) findViewById(R.id.tv_amount);
        cardNoText = (TextView) findViewById(R.id.tv_cardno);
        driverCountText = (TextView) findViewById(R.id.iv_driver_count);
        pwdStateText = (TextView) findViewById(R.id.iv_pwd_state);
        plateText = (LicensePlateTextView) findViewById(R.id.lptv_plateno);

        presenter = new OilCardInfoPresenter(this);
        readOilCardId();
    }

    private void readOilCardId() {
        oilCardId = getIntent().getLongExtra("oilcard_id", -1L);
        if (oilCardId == -1L) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this page, so coming back from the record, driver or password
        // pages reloads the card.
        presenter.loadInfo(oilCardId, firstLoad);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        findViewById(R.id.btn_distribution).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarOilCardDetailActivity.this.showDistributeDialog();
            }
        });

        findViewById(R.id.iv_use_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OilCardRecordActivity.start(CarOilCardDetailActivity.this, oilCardId);
            }
        });

        findViewById(R.id.ll_driver_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OilCardDriverListActivity.start(CarOilCardDetailActivity.this, oilCardId);
            }
        });

        findViewById(R.id.ll_pwd_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OilCardPasswordActivity.start(CarOilCardDetailActivity.this, oilCardId);
            }
        });
    }

    @Override
    public void showOilCardInfo(OilCardInfoBean oilCardInfo) {
        // Cleared before rendering so a later failed load no longer closes the page.
        firstLoad = false;
        this.oilCardInfo = oilCardInfo;
        // A card that is neither a driver card nor a car card stores the bean but leaves every
        // view unchanged.
        if (this.oilCardInfo.isDriver()) {
            showDriverInfo();
        } else if (this.oilCardInfo.isCar()) {
            showCarInfo();
        }
    }

    @Override
    public void showLoadFailed() {
        // Only a failed initial load closes the page; on later reloads the last
        // shown info stays.
        if (firstLoad) {
            finish();
        }
    }

    @Override
    public void showAmountAdded() {
        // Passes false, so a failed reload after adding money keeps the page open.
        presenter.loadInfo(oilCardId, false);
        DataChangeNotifier.getInstance().notifyChanged();
    }

    private void showDriverInfo() {
        // Driver cards hide the driver management entry and v_driver_manager. The plate line then
        // shows the driver's name and mobile instead of a plate.
        findViewById(R.id.ll_driver_manager).setVisibility(View.GONE);
        findViewById(R.id.v_driver_manager).setVisibility(View.GONE);
        titleBar.setTitleText(getString(R.string.detail_string_driver_title));
        plateText.setText(String.format(getString(R.string.detail_string_driver_info), oilCardInfo.name, oilCardInfo.mobile));
        showCommonInfo();
    }

    private void showCarInfo() {
        titleBar.setTitleText(getString(R.string.detail_string_car_title));
        // Car cards draw the plate from truckColor and plateNo and show how many users the card
        // has.
        plateText.setLicensePlate(oilCardInfo.truckColor, oilCardInfo.plateNo);
        driverCountText.setText(String.format(getString(R.string.detail_string_people_num), oilCardInfo.userCount));
        showCommonInfo();
    }

    private void showCommonInfo() {
        // amount is in fen and is formatted by MoneyUtils.formatFen.
        amountText.setText(MoneyUtils.formatFen(oilCardInfo.amount));
        cardNoText.setText(String.format(getString(R.string.detail_string_cardno), oilCardInfo.cardNo));
        // Blank when a password is set; otherwise shows the "not set" text.
        pwdStateText.setText(oilCardInfo.hasPwd() ? "" : getString(R.string.detail_string_not_set));
    }

    private void showDistributeDialog() {
        final AddAmountDialog dialog = new AddAmountDialog(this);
        dialog.setAmountListener(new AddAmountDialog.OnAmountListener() {
            @Override
            public void onAmountSet(long amount) {
                // Sends the amount entered together with the card bean from the last successful
                // load.
                presenter.addAmount(oilCardInfo, amount);
            }
        });
        dialog.show();
    }

    @Override
    protected String getPageName() {
        return "sub_oil_card_details";
    }

    @Override
    protected String getModuleName() {
        return "enterprise_boss_gas";
    }
}
