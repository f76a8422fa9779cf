/*
 * Sends the drivers entered on the add-driver screen to the server in one batch request and shows
 * the oil cards it returns. saveDrivers turns each DriverBean into a JSON object with name and
 * mobile. It sends the array as a string under driverList, together with the session's companyId.
 * On success the returned cards go to AddDriverView.showOilCards.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.presenter;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.BatchAddDriverOilCardsRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean.DriverBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDriverPresenter extends BasePresenter<AddDriverPresenter.AddDriverView> {
    public AddDriverPresenter(AddDriverView view) {
        super(view);
    }

    public void saveDrivers(List<DriverBean> drivers) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("companyId", SessionManager.getInstance().getCompanyId());
        JSONArray array = new JSONArray();
        // The array keeps the list's order, and an empty list still sends "[]" because nothing
        // checks the size first.
        for (DriverBean driver : drivers) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", driver.name);
                object.put("mobile", driver.mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        param.put("driverList", array.toString());
        BatchAddDriverOilCardsRequest request = new BatchAddDriverOilCardsRequest(
                view.getActivity(), param) {
            @Override
            public void onSucceed(ArrayList<OilCardBean> data) {
                // super.onSucceed runs first, so the base request's own success handling completes
                // before the view is updated.
                super.onSucceed(data);
                view.showOilCards(data);
            }

            @Override
            protected boolean shouldShowLoading() {
                // Returning true asks for a loading indicator while the batch request is in
                // flight.
                return true;
            }
        };
        runTask(request);
    }


    public interface AddDriverView extends BaseView {
        void showOilCards(List<OilCardBean> oilCardBeans);
    }
}
