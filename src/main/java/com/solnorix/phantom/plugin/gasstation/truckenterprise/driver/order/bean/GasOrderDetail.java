/*
 * Holds one fuel order's detail as Gson fills it from the Type passed with OrderDetailRequest,
 * plus three derived checks: whether its status counts as a refund, the total refund amount, and
 * whether its energy source type is 2. OrderDetailPresenter receives it from that request and
 * hands it unchanged to its view.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean;

import com.google.gson.annotations.SerializedName;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeLabel;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.RefundStatusUtil;

import java.io.Serializable;
import java.util.List;

public class GasOrderDetail implements Serializable {
    public String orderNo;
    public String gasStationName;
    public long gasStationId;
    public int gasStationType;
    public double amount;
    public int energySourceType;
    public long oilOriginalAmount;
    public long saveOrFeeAmount;
    public long payAmount;
    public long orgPrice;
    public long createTime;
    /**
     * Gson fills this from the JSON key intervalSeconds rather than the field name; as a boxed
     * Long it stays null when that key is absent.
     */
    @SerializedName("intervalSeconds")
    public Long countDownMillis;
    public int orderStatus;
    public String orderStatusDes;
    public String receiptDes;
    public String address;
    public int starLevel;
    public List<EvalualeLabel> labelList;
    public long refundedAmount;
    public long refundingAmount;
    public int payChannel;
    public String iconUrl;
    public String url;

    public boolean isRefundOrder() {
        return RefundStatusUtil.isRefundStatus(orderStatus);
    }

    /**
     * Adds settled and pending refunds, e.g. 300 refunded plus 200 refunding gives 500.
     */
    public long getRefundTotalAmount() {
        return refundedAmount + refundingAmount;
    }

    public boolean isLngType() {
        return energySourceType == 2;
    }

}
