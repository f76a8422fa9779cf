/*
 * Supplies the oil card management screen with the company's status, one truck's oil card and the
 * service protocol, and sends the company's agreement to that protocol. Each public method fires a
 * single request, built from the session's company id where needed, and forwards the result to the
 * matching view callback. An error or failure in the status load or the protocol load closes the
 * hosting activity. The truck card and agreement requests override neither callback and leave that
 * handling to the request classes.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.AgreementRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.CheckOilCardRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.OilServiceProtocolRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.OrgStatusRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyStatusBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilServiceProtocol;

import java.util.HashMap;
import java.util.Map;

public class OilCardManagePresenter extends BasePresenter<OilCardManagePresenter.OilCardManageView> {


    public OilCardManagePresenter(OilCardManageView view) {
        super(view);
    }

    public void loadCompanyStatus() {
        Map<String, Object> param = new HashMap<>();
        param.put("companyId", SessionManager.getInstance()
                .getCompanyId());
        // The same view supplies the activity used to build the request and, on error, the
        // activity that gets finished.
        runTask(new OrgStatusRequest(view.getActivity(), param, new
                TypeToken<CompanyStatusBean>() {
                }.getType()) {
            @Override
            public void onSucceed(CompanyStatusBean result) {
                super.onSucceed(result);
                view.showCompanyStatus(result);
            }

            @Override
            public void onError(WlqqTaskResult.Status errorStatus, String reason) {
                super.onError(errorStatus, reason);
                // Any error status closes the activity, and onFailure below does the same, so the
                // view never gets an in-screen error from this load.
                view.getActivity().finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                view.getActivity().finish();
            }
        });
    }

    public void loadTruckOilCard(long truckId) {
        Map<String, Object> checkOilCardRequestParam = new HashMap<>();
        checkOilCardRequestParam.put("companyId", SessionManager.getInstance()
                .getCompanyId());
        // The lookup is scoped by both companyId and truckId.
        checkOilCardRequestParam.put("truckId", truckId);
        runTask(new CheckOilCardRequest(view.getActivity(), checkOilCardRequestParam) {
            @Override
            public void onSucceed(OilCardBean result) {
                super.onSucceed(result);
                // The result goes to the view exactly as received, with no null check here.
                view.showTruckOilCard(result);
            }
        });
    }

    /**
     * Sends the company's agreement request and reports completion through showProtocolAgreed.
     */
    public void agreeProtocol() {
        Map<String, Object> param = new HashMap<>();
        param.put("companyId", SessionManager.getInstance().getCompanyId());
        runTask(new AgreementRequest(view.getActivity(), param) {
            @Override
            public void onSucceed(Void result) {
                super.onSucceed(result);
                view.showProtocolAgreed();
            }
        });
    }

    public void loadServiceProtocol() {
        // The protocol request takes no parameters. Its errors and failures close the activity,
        // the same way the status load does.
        runTask(new OilServiceProtocolRequest(view.getActivity()) {
            @Override
            public void onSucceed(OilServiceProtocol result) {
                super.onSucceed(result);
                view.showServiceProtocol(result);
            }

            @Override
            public void onError(WlqqTaskResult.Status errorStatus, String reason) {
                super.onError(errorStatus, reason);
                view.getActivity().finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                view.getActivity().finish();
            }
        });
    }


    public interface OilCardManageView extends BaseView {

        void showCompanyStatus(CompanyStatusBean status);

        void showTruckOilCard(OilCardBean item);

        void showServiceProtocol(OilServiceProtocol protocol);

        void showProtocolAgreed();
    }
}
