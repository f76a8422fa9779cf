/*
 * Drives the company balance panel of the oil-card main page: it sets the title, fills the amount,
 * activity text and a manage-card entry from a CompanyOilCardBean, and hosts a banner ad. The
 * constructor looks up views and wires clicks right away, so the container must already hold the
 * ids it finds. Each click must first pass checkAuth, which sends an unauthenticated company to
 * the auth screen instead of the target screen. showCard sets hasOilCards, and that flag decides
 * whether the manage entry opens card management or card adding.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.ad.container.AdBannerView;
import com.solnorix.ad.listener.AdLoadListener;
import com.solnorix.ad.core.AdManager;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.CurrentRegion;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyStatusBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar.WLQQTitleBarWidget;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.toast.ToastManager;

import java.util.List;

/**
 * Enterprise's deposit.
 */
public class CompanyAmountView {
    private final View rootView;
    private final Activity activity;
    private final int authStatus;
    private final int adPositionId;
    private TextView amountView;
    private TextView activityView;
    private TextView manageCardView;
    private AdBannerView adView;
    /**
     * Starts as true, so a tap that comes before showCard opens card management; showCard then
     * replaces it with oilCardCount > 0.
     */
    private boolean hasOilCards = true;

    /**
     * status is compared with NOT_AUTHENTICATION on every click, and positionId is passed to
     * AdManager.init as text.
     */
    public CompanyAmountView(Activity hostActivity, View container, int status, int positionId) {
        this.activity = hostActivity;
        this.authStatus = status;
        this.rootView = container;
        this.adPositionId = positionId;
        ((WLQQTitleBarWidget) rootView.findViewById(R.id.title_bar)).setTitleText(activity.getString(R.string.add_oil));
        initViews();
        bindClicks();
    }

    private void initViews() {
        amountView = (TextView) rootView.findViewById(R.id.tv_amount);
        activityView = (TextView) rootView.findViewById(R.id.tv_active);
        manageCardView = (TextView) rootView.findViewById(R.id.tv_manage_card);
        initAd();
    }

    private void bindClicks() {
        rootView.findViewById(R.id.rl_amount_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAuth()) {
                    CompanyOilCardDetailActivity.start(activity);
                }
            }
        });
        rootView.findViewById(R.id.ll_recharge_panel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkAuth()) {
                            RechargeActivity.start(activity);
                        }
                    }
                });
        manageCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAuth()) {
                    if (hasOilCards) {
                        ManageOilCardActivity.start(activity);
                    } else {
                        AddOilCardActivity.start(activity);
                    }
                }
            }
        });
    }

    private void initAd() {
        final FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.fl_ad);
        // Ad setup is keyed by the position id as a string and the current user id, and is called
        // before the banner is created and requested below.
        AdManager.init(String.valueOf(adPositionId), SessionManager.getInstance().getUserId());

        adView = new AdBannerView(activity) {
            @Override
            public AdPosition getAdPosition() {
                // Each call builds a new position from a fixed position code and the region id
                // read at that moment, with ad caching turned off.
                AdPosition adPosition = new AdPosition(
                        "202",
                        CurrentRegion.getInstance().getRegionId());
                adPosition.setCacheAdType(false);
                return adPosition;
            }
        };
        layout.addView(adView);
        adView.startShow();
        // the ad container stays hidden until ads arrive
        AdManager.request(adView.getAdPosition())
                .setListener(new AdLoadListener() {
                    @Override
                    public void onAdLoaded(List<AdContent> adList) {
                        // An empty list leaves the container as it is; only a non-empty result
                        // makes it visible.
                        if (!CollectionUtils.isEmpty(adList)) {
                            layout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public void showCard(CompanyOilCardBean card) {
        // The amount goes through MoneyUtils.formatFen before display; a card count of 0 or less
        // makes the manage entry open AddOilCardActivity on the next tap.
        amountView.setText(MoneyUtils.formatFen(card.amount));
        hasOilCards = card.oilCardCount > 0;
        // A missing or empty activity text is shown as an empty string.
        activityView.setText(StringUtils.isEmpty(card.activityText) ? "" : card.activityText);
    }

    /**
     * Only NOT_AUTHENTICATION blocks the click; every other status lets it through. authStatus is
     * fixed at construction, so a status change needs a new instance.
     */
    private boolean checkAuth() {
        if (authStatus == CompanyStatusBean.NOT_AUTHENTICATION) {
            goToAuth();
            return false;
        }
        return true;
    }

    /**
     * Shows a toast and then opens the enterprise auth screen through the session's scheme
     * handler; the screen the user tapped for is not opened.
     */
    private void goToAuth() {
        ToastManager.getInstance().show(R.string.please_complete_auth);
        SessionManager.getInstance().openScheme(activity, "wlqq://activity/wallet_enterprise_auth");
    }

    /**
     * Starts or stops the banner display, and does nothing while adView is null.
     */
    public void setAdVisible(boolean visible) {
        if (adView != null) {
            if (visible) {
                adView.startShow();
            } else {
                adView.stopShow();
            }
        }
    }
}
