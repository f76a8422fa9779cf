/*
 * Requests the oil card for one truck and displays it. loadOilCard sends the session's companyId
 * and the given truckId in an AddTruckOilCardRequest. On success, after the base handling, it
 * passes the returned card to TruckOilCardView.showOilCard.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.presenter;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.AddTruckOilCardRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;

import java.util.HashMap;

public class TruckOilCardPresenter extends BasePresenter<TruckOilCardPresenter.TruckOilCardView> {
    public TruckOilCardPresenter(TruckOilCardView view) {
        super(view);
    }

    public void loadOilCard(long truckId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("companyId", SessionManager.getInstance().getCompanyId());
        param.put("truckId", truckId);
        // Unlike the other presenters' requests, this one does not override shouldShowLoading, so
        // the request's own default decides whether a loading indicator appears.
        AddTruckOilCardRequest addTruckOilCardRequest = new AddTruckOilCardRequest(view.getActivity(), param) {
            @Override
            public void onSucceed(OilCardBean data) {
                super.onSucceed(data);
                view.showOilCard(data);
            }
        };
        runTask(addTruckOilCardRequest);
    }

    public interface TruckOilCardView extends BaseView {
        void showOilCard(OilCardBean oilCardBean);
    }
}
