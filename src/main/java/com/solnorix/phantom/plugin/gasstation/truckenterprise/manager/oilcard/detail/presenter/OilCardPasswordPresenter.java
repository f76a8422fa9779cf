/*
 * Sends a new password for an oil card, identified by its id, and calls showPasswordUpdated on the
 * OilCardUserView once the request succeeds.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.presenter;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.OilCardUserView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.UpdateOilCardPasswordRequest;

import java.util.HashMap;

public class OilCardPasswordPresenter extends
        BasePresenter<OilCardUserView> {

    public OilCardPasswordPresenter(OilCardUserView view) {
        super(view);
    }

    public void updatePassword(long id, String password) {

        HashMap<String, Object> data = new HashMap<>();
        data.put("id", id);
        // The id and the password are the only fields sent, and the password goes in as the caller
        // passed it.
        data.put("password", password);

        // The view's activity is read when the call is made and passed to the request.
        runTask(new UpdateOilCardPasswordRequest(view.getActivity(), data) {
            @Override
            public void onSucceed(Void v) {
                super.onSucceed(v);
                // Success is shown through showPasswordUpdated; failures fall to the base request.
                view.showPasswordUpdated();
            }
        });
    }
}
