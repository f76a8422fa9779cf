/*
 * Loads an oil card's details and adds quota to it, reporting to OilCardInfoView. The two branches
 * of loadInfo differ only in the first argument to GetOilCardInfoRequest: the view's activity when
 * isShow is true, and null otherwise. Their callbacks are identical: a non-null bean goes to
 * showOilCardInfo, and both failure and error go to showLoadFailed. addAmount sends the card's
 * current amount and version along with the extra amount in fen.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.presenter;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.AddQuotaToOilCardRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.GetOilCardInfoRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.OilCardInfoView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilCardInfoBean;

import java.util.HashMap;

public class OilCardInfoPresenter
        extends BasePresenter<OilCardInfoView> {

    public OilCardInfoPresenter(OilCardInfoView view) {
        super(view);
    }

    public void loadInfo(long id,boolean isShow) {

        HashMap<String,Object> data = new HashMap<>();

        data.put("id", id);
        if (isShow) {
            runTask(new GetOilCardInfoRequest(view.getActivity(), data,
                    new TypeToken<OilCardInfoBean>(){}.getType()) {
                @Override
                public void onSucceed(OilCardInfoBean oilCardInfoBean) {
                    super.onSucceed(oilCardInfoBean);
                    // A null bean is ignored, leaving the view as it was, and the view is checked
                    // for null before each call.
                    if (view != null && oilCardInfoBean != null) {
                        view.showOilCardInfo(oilCardInfoBean);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    super.onFailure(code, message);
                    if (view != null) {
                        // Both failure and error end in showLoadFailed, so the view treats them
                        // the same way.
                        view.showLoadFailed();
                    }
                }

                @Override
                public void onError(WlqqTaskResult.Status status, String message) {
                    super.onError(status, message);
                    if (view != null) {
                        view.showLoadFailed();
                    }
                }
            });
        } else {
            // These callbacks match the branch above; only the null first argument differs.
            runTask(new GetOilCardInfoRequest(null, data,
                    new TypeToken<OilCardInfoBean>(){}.getType()) {
                @Override
                public void onSucceed(OilCardInfoBean oilCardInfoBean) {
                    super.onSucceed(oilCardInfoBean);
                    if (view != null && oilCardInfoBean != null) {
                        view.showOilCardInfo(oilCardInfoBean);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    super.onFailure(code, message);
                    if (view != null) {
                        view.showLoadFailed();
                    }
                }

                @Override
                public void onError(WlqqTaskResult.Status status, String message) {
                    super.onError(status, message);
                    if (view != null) {
                        view.showLoadFailed();
                    }
                }
            });
        }
    }

    /**
     * The bean must be non-null, since its id, amount and version are read directly.
     */
    public void addAmount(OilCardInfoBean oilCardInfoBean, long addFen) {

        HashMap<String,Object> data = new HashMap<>();

        data.put("id", oilCardInfoBean.id);
        // The amount and version are sent as the caller last loaded them, next to appendAmount.
        // For example, a card loaded with amount 10000 and an addFen of 5000 sends amount 10000
        // and appendAmount 5000.
        data.put("amount", oilCardInfoBean.amount);
        data.put("version", oilCardInfoBean.version);
        data.put("appendAmount", addFen);

        // Only success is reported here; failure and error are left to the base request.
        runTask(new AddQuotaToOilCardRequest(view.getActivity(), data) {
            @Override
            public void onSucceed(OilCardInfoBean oilCardInfoBean) {
                // This bean parameter hides the method's argument of the same name, and the reply
                // is not passed to the view.
                super.onSucceed(oilCardInfoBean);
                if (view != null) {
                    view.showAmountAdded();
                }
            }
        });
    }
}
