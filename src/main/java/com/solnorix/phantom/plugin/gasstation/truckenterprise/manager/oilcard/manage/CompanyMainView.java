/*
 * Builds the enterprise oil-card main page and serves as the view for CompanyCardPresenter. The
 * constructor inflates the layout and asks the presenter for the company status. showCompanyStatus
 * then shows either an introduction web page, while the agreement is not accepted, or the company
 * panel, which loads card data into a CompanyAmountView. Acceptance on the agreement screen comes
 * back as a local broadcast that starts a fresh status load, which returns through
 * showCompanyStatus.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyStatusBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter.CompanyCardPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar.WLQQTitleBarWidget;
import com.solnorix.widget.toast.ToastManager;

/**
 * Draw the main page of enterprise oil card.
 */
public class CompanyMainView implements CompanyCardPresenter.CompanyCardView {
    private final View view;
    private final View companyPanel;
    private final View guidePanel;
    private final Activity activity;
    private final CompanyCardPresenter presenter;
    /**
     * Passed to CompanyAmountView as its ad position id.
     */
    private final int pageType;
    private WebView webView;
    /**
     * Latest status from showCompanyStatus; CompanyAmountView takes it as its auth status when the
     * company panel is built.
     */
    private int orgStatus;

    private CompanyAmountView companyAmountView;

    @SuppressLint("InflateParams")
    public CompanyMainView(Activity hostActivity, int type) {
        activity = hostActivity;
        pageType = type;
        // Inflated with no parent; the caller attaches getView() to its own layout.
        view = LayoutInflater.from(activity).inflate(R.layout.view_company_main, null);
        companyPanel = view.findViewById(R.id.ll_company_panel);
        guidePanel = view.findViewById(R.id.ll_guide_panel);
        presenter = new CompanyCardPresenter(this);
        presenter.loadCompanyStatus();
    }

    public View getView() {
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The null check means repeated guide loads set up the client and the settings only once.
        if (webView == null) {
            webView = (WebView) guidePanel.findViewById(R.id.wv_protocol_content);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only this exact scheme URL starts the protocol flow; any other URL is loaded
                    // in the same WebView. Returning true tells the WebView the URL has been
                    // handled here.
                    if (url.equals("wlqq://activity/gas_enterprise_protocol?launch_target_activity=1&from=introduce")) {
                        openProtocol();
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request,
                                            WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // This callback fires for failing sub-resources as well as the main page, and
                    // each failure shows the protocol error toast.
                    ToastManager.getInstance().show(R.string.load_prococol_error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setJavaScriptEnabled(true);
            // With caching off, every load fetches the guide page again.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setTextSize(WebSettings.TextSize.NORMAL);
        }
    }

    private void loadGuide() {
        initWebView();
        // The web view is set up before the guide URL is loaded and the panel is shown.
        webView.loadUrl("https://s.fleet.example/fleet/guide/dist/appIndex.html");
        guidePanel.setVisibility(View.VISIBLE);
        ((WLQQTitleBarWidget) guidePanel.findViewById(R.id.title_bar))
                .setTitleText(activity.getString(R.string.business_introduce));
    }

    /**
     * 跳转到协议界面
     */
    private void openProtocol() {
        // The receiver is registered before the scheme opens the agreement screen, so an agree
        // broadcast sent from there is caught.
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(protocolReceiver, new IntentFilter("user.agree.oil.protocol"));
        String url = "wlqq://activity/gas_station?launch_target_activity=1";
        SessionManager.getInstance().openScheme(activity, url);
    }

    private final BroadcastReceiver protocolReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself on the first broadcast, so one agreement triggers a single status
            // reload, which returns through showCompanyStatus.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(protocolReceiver);
            presenter.loadCompanyStatus();
        }
    };

    private void showCompanyPanel() {
        guidePanel.setVisibility(View.GONE);
        companyPanel.setVisibility(View.VISIBLE);
        // Built here rather than in the constructor because it needs orgStatus from the status
        // reply; each call creates a new instance over the same panel.
        companyAmountView = new CompanyAmountView(activity, companyPanel, orgStatus, pageType);
        presenter.loadCompanyOilCard();
    }

    public void refresh() {
        // Reloads card data only while the company panel is showing; before that, no
        // CompanyAmountView exists to receive it.
        if (companyPanel.getVisibility() == View.VISIBLE) {
            presenter.loadCompanyOilCard();
        }
    }

    @Override
    public void showCompanyOilCard(CompanyOilCardBean companyOilCard) {
        // Relies on showCompanyPanel having created companyAmountView before the card result
        // arrives.
        companyAmountView.showCard(companyOilCard);
    }

    @Override public Activity getActivity() {
        return activity;
    }

    @Override public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void showCompanyStatus(CompanyStatusBean statusBean) {
        orgStatus = statusBean.orgStatus;
        // Only NOT_CONSENT_AGREEMENT shows the guide; any other status, including unauthenticated,
        // opens the company panel, where CompanyAmountView checks every click.
        if (statusBean.orgStatus == CompanyStatusBean.NOT_CONSENT_AGREEMENT) {
            loadGuide();
        } else {
            showCompanyPanel();
        }
    }

    public void setAdVisible(boolean visible) {
        // Does nothing until the company panel has been shown.
        if (companyAmountView != null) {
            companyAmountView.setAdVisible(visible);
        }
    }
}
