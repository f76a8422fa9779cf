/*
 * Loads recharge bank data and hands it to the view. The request needs nothing but the activity.
 * Any error or failure closes that activity instead of reporting to the view, so showRechargeBank
 * is the only view call this class makes.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.RechargeBankRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.RechargeBankBean;

public class RechargeBankPresenter extends BasePresenter<RechargeBankPresenter.RechargeBankView> {


    public RechargeBankPresenter(RechargeBankView view) {
        super(view);
    }

    public void loadRechargeBank() {
        runTask(new RechargeBankRequest(view.getActivity()) {
            @Override
            public void onSucceed(RechargeBankBean result) {
                super.onSucceed(result);
                // The result reaches the view unchecked, so a null bean is passed through as is.
                view.showRechargeBank(result);
            }

            @Override
            public void onError(WlqqTaskResult.Status errorStatus, String reason) {
                super.onError(errorStatus, reason);
                // Both error paths finish the activity rather than showing an error inside the
                // screen.
                view.getActivity().finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                view.getActivity().finish();
            }
        });
    }

    public interface RechargeBankView extends BaseView {

        void showRechargeBank(RechargeBankBean bank);
    }
}
