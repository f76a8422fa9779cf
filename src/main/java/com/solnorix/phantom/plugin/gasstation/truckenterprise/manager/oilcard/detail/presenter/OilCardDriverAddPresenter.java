/*
 * Sends the request that adds a driver, given by name and mobile number, to an oil card, and calls
 * showDriverAdded on the footer view once the request succeeds. Only success is handled here; any
 * other outcome is left to the request's own handling.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.presenter;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.AddTruckOilCardUserRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.OilCardFooterView;

import java.util.HashMap;

public class OilCardDriverAddPresenter extends
        BasePresenter<OilCardFooterView> {

    public OilCardDriverAddPresenter(OilCardFooterView view) {
        super(view);
    }

    public void addDriver(long id, String name, String phone) {

        HashMap<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("name", name);
        // The phone argument is sent under the key "mobile".
        data.put("mobile", phone);

        runTask(new AddTruckOilCardUserRequest(view.getActivity(), data) {
            @Override
            public void onSucceed(Void v) {
                // The super call runs the base request's success handling before the view is told.
                super.onSucceed(v);
                view.showDriverAdded();
            }
        });

    }
}
