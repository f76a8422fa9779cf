/*
 * Requests order list items from the enterprise service, typed as a DataList of GasOrderListItem.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.request;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.GasOrderListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class OrderListRequest extends BaseHttpTask<DataList<GasOrderListItem>> {
	/**
	 * Unlike the other order requests it takes no Activity and does not override
	 * shouldShowLoading, so it relies on the base class constructor and default.
	 */
	public OrderListRequest(Map<String, Object> params, Type type) {
		super(ServiceKeys.enterpriseService, "/enterprise/mobile/order/list", params, type);
	}
}
