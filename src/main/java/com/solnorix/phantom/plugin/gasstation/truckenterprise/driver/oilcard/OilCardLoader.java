/*
 * Fetches the driver's oil cards with OilCardListRequest, parsed as a List<OilCard>, and reduces
 * every outcome to two callbacks. onLoaded receives a list that CollectionUtils.isEmpty rejects as
 * not empty. An empty result, a failure and an error all become onNoData. Each override calls its
 * super method before notifying the callback.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.request.OilCardListRequest;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

/**
 * 获取油卡列表工具类
 */

public final class OilCardLoader {

    public static void loadOilCards(Activity activity, final OilCardCallback callback) {
        // The anonymous TypeToken subclass keeps the generic List<OilCard> type at run time so the
        // response can be parsed into that list type.
        OilCardListRequest listRequest = new OilCardListRequest(activity, null,
                new TypeToken<List<OilCard>>() {
                }.getType()) {
            @Override
            public void onSucceed(List<OilCard> oilCardList) {
                super.onSucceed(oilCardList);
                // An empty result is reported as no data, so onLoaded is reached only when isEmpty
                // returns false.
                if (CollectionUtils.isEmpty(oilCardList)) {
                    callback.onNoData();
                } else {
                    callback.onLoaded(oilCardList);
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                super.onFailure(errorCode, message);
                // Failures and errors give the callback no code or message, so callers cannot tell
                // them apart from an empty result.
                callback.onNoData();
            }

            @Override
            public void onError(WlqqTaskResult.Status status, String msg) {
                super.onError(status, msg);
                callback.onNoData();
            }
        };
        listRequest.execute();
    }

    /**
     * One of the two methods is called for each success, failure or error the request reports.
     */
    public interface OilCardCallback {
        void onNoData();

        void onLoaded(List<OilCard> oilCards);
    }
}
