/*
 * Shows the oil card service agreement and routes the user by the company's status. onCreate reads
 * the launch mode from the intent: mode 1 only checks the status, and mode 3 also needs a car id.
 * Each status result arrives in showCompanyStatus. Depending on the status, that method reveals
 * the page and loads the agreement URL, or it broadcasts and closes, opens the auth page, or goes
 * on to the car's card screen. Tapping the agree text posts the agreement and then reloads the
 * status, so the same routing runs again.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.CreateCarOilCardActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.CarOilCardDetailActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyStatusBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilServiceProtocol;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter.OilCardManagePresenter;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.toast.ToastManager;

/**
 * 油卡协议页面
 */
public class AgreementProtocolActivity extends BaseActivity implements OilCardManagePresenter.OilCardManageView {

    /**
     * Parsed from the "launch_target_activity" extra. Only 1 and 3 are handled, and any other
     * value closes the screen.
     */
    private int launchTarget;
    /**
     * The car whose card is looked up in mode 3. A value of -1 is treated as a missing id.
     */
    private long carId;
    private TextView protocolTextView;
    private WebView protocolWebView;
    private View rootView;
    /**
     * showCompanyStatus indexes this array directly with orgStatus, so orgStatus must fall within
     * the company_status array.
     */
    private String[] companyStatusNames;

    private OilCardManagePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String launchTargetName = getIntent().getStringExtra("launch_target_activity");
        SessionManager.getInstance().resetService();

        launchTarget = Integer.parseInt(launchTargetName);

        switch (launchTarget) {
            case 1:
                // presenter is assigned only in initViews, so these calls rely on initViews having
                // already run.
                presenter.loadCompanyStatus();
                break;
            case 3:
                String id = getIntent().getStringExtra("car_id");

                // Only a numeric car_id leads to a status request. An id of -1 shows a toast and
                // closes the screen.
                if (StringUtils.isNumeric(id)) {
                    carId = Long.parseLong(id);
                    if (-1 == carId) {
                        ToastManager.getInstance().show(R.string.car_id_is_null);
                        finish();
                        break;
                    }
                    presenter.loadCompanyStatus();
                }

                break;
            default:
                finish();
        }

    }

    @Override
    protected int getTitleResId() {
        return R.string.complete_info;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_agreementprotocol;
    }

    @Override
    protected void initViews() {
        super.initViews();
        companyStatusNames = getResources().getStringArray(R.array.company_status);
        presenter = new OilCardManagePresenter(this);
        rootView = findViewById(R.id.ll_root_view);
        protocolTextView = (TextView) findViewById(R.id.tv_agree_protocol);
        protocolWebView = (WebView) findViewById(R.id.wv_protocol_content);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        protocolWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed inside the page loads in this same WebView. Returning true
                // tells WebView the navigation has been handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                ToastManager.getInstance().show(R.string.load_prococol_error);
            }
        });
        WebSettings settings = protocolWebView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, each load fetches the agreement again instead of reusing a cached
        // copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is sent first; showProtocolAgreed then re-checks the company
                // status to choose where to go.
                presenter.agreeProtocol();
            }
        });
    }


    @Override
    public void showProtocolAgreed() {
        presenter.loadCompanyStatus();
    }

    @Override
    public void showCompanyStatus(CompanyStatusBean statusBean) {
        // A null status closes the screen.
        if (null == statusBean) {
            finish();
        } else if (statusBean.orgStatus == CompanyStatusBean.NOT_CONSENT_AGREEMENT) {
            // The root view is made visible only here, where the company has not yet consented,
            // and the agreement itself is then requested.
            rootView.setVisibility(View.VISIBLE);
            presenter.loadServiceProtocol();
        } else if (launchTarget == 1
                && (statusBean.orgStatus == CompanyStatusBean.OPERATE
                || statusBean.orgStatus == CompanyStatusBean.NOT_AUTHENTICATION
                || statusBean.orgStatus == CompanyStatusBean.NON_RECHARGE)) {
            // In mode 1 any of these statuses counts as done. The broadcast stays within this app
            // through LocalBroadcastManager, and the screen then closes.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("user.agree.oil.protocol"));
            finish();
        } else if (launchTarget == 3) {
            // In mode 3 an unauthenticated company is sent to the auth page before the screen
            // closes. Operating or non-recharged companies go on to look up the car's card.
            if (statusBean.orgStatus == CompanyStatusBean.NOT_AUTHENTICATION) {
                ToastManager.getInstance().show(R.string.please_complete_auth);
                SessionManager
                        .getInstance()
                        .openUrl(
                                this,
                                "wlqq://activity/wallet_enterprise_auth");
                finish();
            } else if (statusBean.orgStatus == CompanyStatusBean.OPERATE
                    || statusBean.orgStatus == CompanyStatusBean.NON_RECHARGE) {
                presenter.loadTruckOilCard(carId);
            } else {
                // Any other status in mode 3 shows its label and leaves the screen open.
                ToastManager.getInstance().show(companyStatusNames[statusBean.orgStatus]);
            }

        } else {
            ToastManager.getInstance().show(companyStatusNames[statusBean.orgStatus]);

        }
    }

    @Override
    public void showTruckOilCard(OilCardBean oilCard) {
        // An id of 0 means the car has no card yet, so the create screen opens with carId.
        // Otherwise the existing card's detail screen opens. In both cases this screen then
        // finishes.
        if (oilCard.id == 0) {
            CreateCarOilCardActivity.start(this, carId);
        } else {
            CarOilCardDetailActivity.start(this, oilCard.id);

        }
        finish();
    }

    @Override
    public void showServiceProtocol(OilServiceProtocol protocol) {
        // The content field is loaded as a URL, not as inline HTML.
        protocolWebView.loadUrl(protocol.content);
    }
}
