/*
 * Submits quota additions for a batch of oil cards in one request. Each card is turned into a JSON
 * object holding its id, its amount, its appended amount passed through MoneyUtils.parseFen, and
 * its version. The objects are collected into a JSON array, which is sent as a string together
 * with the company id. The view is told only when the request succeeds, through onSubmitSuccess.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.BatchAddQuotaRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OilCardSubmitPresenter extends BasePresenter<OilCardSubmitPresenter.OilCardSubmitView> {


    public OilCardSubmitPresenter(OilCardSubmitView
                                          view) {
        super(view);
    }

    public void submitOilCards(List<OilCardBean> items) {
        JSONArray itemList = new JSONArray();
        // An empty list still sends a request, with itemList set to an empty array.
        for (OilCardBean item : items) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("id", item.id);
                jo.put("amount", item.amount);
                // Only the appended amount goes through MoneyUtils.parseFen; amount is sent as
                // the bean holds it.
                jo.put("appendAmount", MoneyUtils.parseFen(item.appendAmount));
                jo.put("version", item.version);
                itemList.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, Object> param = new HashMap<>();
        param.put("companyId", SessionManager.getInstance().getCompanyId());
        // The array travels as a single string value under itemList, not as a nested structure in
        // the parameter map.
        param.put("itemList", itemList.toString());
        runTask(new BatchAddQuotaRequest(view.getActivity(), param, new TypeToken<Void>() {
        }
                .getType()) {
            @Override
            public void onSucceed(Void result) {
                OilCardSubmitPresenter.this.view.onSubmitSuccess();
            }
        });
    }

    public interface OilCardSubmitView extends BaseView {
        void onSubmitSuccess();
    }

}
