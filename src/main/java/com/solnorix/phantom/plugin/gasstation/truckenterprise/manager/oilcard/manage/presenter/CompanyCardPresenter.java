/*
 * Fetches the current company's status and its company-level oil card from the server and hands
 * each result to the attached view. Both loads read the company id from the session singleton, put
 * it into a one-entry parameter map and queue a request through runTask. The success callback then
 * forwards the bean to the view. Neither method overrides the error or failure callbacks, so any
 * handling of those is left to the request classes.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.CompanyOilCardRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.OrgStatusRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyStatusBean;

import java.util.HashMap;
import java.util.Map;

public class CompanyCardPresenter extends BasePresenter<CompanyCardPresenter.CompanyCardView> {


    public CompanyCardPresenter(CompanyCardView view) {
        super(view);
    }

    public void loadCompanyStatus() {

        Map<String, Object> param = new HashMap<>();
        param.put("companyId", SessionManager.getInstance().getCompanyId());
        // view.getActivity() is called while the request is being built, so the view must be set
        // when this method runs. The TypeToken captures CompanyStatusBean as the response Type
        // handed to the request.
        runTask(new OrgStatusRequest(view.getActivity(), param, new
                TypeToken<CompanyStatusBean>() {
                }.getType()) {
            @Override
            public void onSucceed(CompanyStatusBean result) {
                super.onSucceed(result);
                CompanyCardPresenter.this.view.showCompanyStatus(result);
            }
        });
    }

    public void loadCompanyOilCard() {
        Map<String, Object> param = new HashMap<>();
        param.put("companyId", SessionManager.getInstance()
                .getCompanyId());
        runTask(new CompanyOilCardRequest(view.getActivity(), param) {
            @Override
            public void onSucceed(CompanyOilCardBean result) {
                super.onSucceed(result);
                // Unlike loadCompanyStatus, this callback checks both the view and the result for
                // null and silently drops the response in either case, so showCompanyOilCard is
                // never called with a missing card.
                if (view == null) {
                    return;
                }
                if (result == null) {
                    return;
                }
                view.showCompanyOilCard(result);
            }
        });
    }

    public interface CompanyCardView extends BaseView {

        void showCompanyStatus(CompanyStatusBean status);

        void showCompanyOilCard(CompanyOilCardBean oilCard);
    }
}
