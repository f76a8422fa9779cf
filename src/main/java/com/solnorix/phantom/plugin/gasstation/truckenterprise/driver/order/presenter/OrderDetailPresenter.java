/*
 * Drives the order detail screen for one order number fixed at construction. Each public method
 * builds a parameter map, wraps a request task in an anonymous subclass that forwards its outcome
 * to the view, and hands it to runTask. loadOrderDetail and refreshOrderDetail send the identical
 * detail request and differ only in which view callbacks they call, so the screen can treat a
 * first load and a refresh differently. Every handler calls its superclass handler before the view
 * callback, except the close failure handler.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.presenter;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.request.CloseOrderRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.request.OrderDetailRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.GasOrderDetail;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request.OilCardPayRequest;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailPresenter extends BasePresenter<OrderDetailPresenter.OrderDetailView> {
    /**
     * Order number used by load, refresh and oil card payment; closeOrder takes its own argument
     * instead of this field.
     */
    private final String orderNo;

    public OrderDetailPresenter(OrderDetailView view, String orderNo) {
        super(view);
        this.orderNo = orderNo;
    }

    public void loadOrderDetail() {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("orderNo", orderNo);
        // The anonymous TypeToken subclass keeps GasOrderDetail as a runtime Type so the task can
        // deserialize the response into it.
        runTask(new OrderDetailRequest(view.getActivity(), requestParams, new TypeToken<GasOrderDetail>() {
            }.getType()) {
                @Override
                public void onSucceed(GasOrderDetail result) {
                    super.onSucceed(result);
                    view.showOrderDetail(result);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    view.showDetailError();
                }
            }
        );
    }

    /**
     * 用油卡支付
     */
    public void payByOilCard(long cardId, String password) {
        // Sends the card id, this presenter's order number and the password; the view learns only
        // success or failure, not the error code or message.
        HashMap<String, Object> params = new HashMap<>();
        params.put("oilCardId", cardId);
        params.put("orderNo", orderNo);
        params.put("password", password);
        runTask(new OilCardPayRequest(view.getActivity(), params) {
            @Override
            public void onSucceed(Void aVoid) {
                super.onSucceed(aVoid);
                view.onPaySuccess();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                view.onPayError();
            }
        });

    }

    public void refreshOrderDetail() {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("orderNo", orderNo);
        // Same request as loadOrderDetail; only the view callbacks differ, so a refresh can update
        // the screen without repeating first-load handling.
        runTask(new OrderDetailRequest(view.getActivity(), requestParams, new TypeToken<GasOrderDetail>() {
            }.getType()) {
                @Override
                public void onSucceed(GasOrderDetail result) {
                    super.onSucceed(result);
                    view.showRefreshedOrderDetail(result);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    view.showRefreshError();
                }
            }
        );
    }

    public void closeOrder(String orderNo) {
        Map<String, Object> closeParams = new HashMap<>();
        closeParams.put("orderNo", orderNo);
        // A Void type is enough because a successful close carries nothing the view needs beyond
        // onCloseSuccess.
        runTask(new CloseOrderRequest(view.getActivity(), closeParams, new TypeToken<Void>() {
            }.getType()) {
                @Override
                public void onSucceed(Void aVoid) {
                    super.onSucceed(aVoid);
                    view.onCloseSuccess();
                }

                // Skips super.onFailure and only dismisses the loading indicator. The server's
                // message is passed to the view to display.
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    dismissLoading();
                    view.showCloseError(errorMsg);
                }
            }
        );
    }

    /**
     * Implemented by the screen; each callback is invoked from exactly one success or failure
     * handler above.
     */
    public interface OrderDetailView extends BaseView {
        void showOrderDetail(GasOrderDetail result);

        void showCloseError(String errorMsg);

        void showRefreshedOrderDetail(GasOrderDetail result);

        void showDetailError();

        void onPaySuccess();

        void onPayError();

        void showRefreshError();

        void onCloseSuccess();

    }
}
