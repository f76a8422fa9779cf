/*
 * Fetches the driver's oil card list through OilCardListRequest and hands a non-empty list to
 * OilCardListView. An empty list only hides the loading indicator, so the view gets no
 * showOilCards call in that case.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.request.OilCardListRequest;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public class OilCardListPresenter extends BasePresenter<OilCardListView> {

    public OilCardListPresenter(OilCardListView view) {
        super(view);
    }

    public void loadOilCards() {
        // Passing null params sends the list request with no parameters. The anonymous TypeToken
        // subclass keeps the generic List<OilCard> type at runtime, which a plain class literal
        // cannot express.
        runTask(new OilCardListRequest(view.getActivity(), null, new TypeToken<List<OilCard>>() {
        }.getType()) {

            @Override
            public void onSucceed(final List<OilCard> result) {
                // The base task's success handling runs before the view is touched.
                super.onSucceed(result);

                if (CollectionUtils.isEmpty(result)) {
                    view.hideLoading();
                } else {
                    view.showOilCards(result);
                }
            }
        });
    }
}
