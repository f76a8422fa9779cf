/*
 * Runs the network requests behind the payment screen and forwards each result to the view.
 * Station info fills the screen, selectOil returns the charge method, loadPayAmount estimates the
 * payable amount for the oil stored by setSelection, pay submits an order and keeps its number,
 * and payByCard pays that order. The calls must follow that order: setSelection must come before
 * loadPayAmount and pay, and payByCard and getOrderNo rely on the number saved by a successful
 * order submission.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean.ActivePayOilDiscount;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean.ActivePayOrderAmount;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean.ActivePayStationInfo;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request.ChargeMethodsRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request.EstimateOrderAmountRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request.OilCardPayRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request.ParseQrCodeRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request.SelfSubmitOrderRequest;

import java.util.HashMap;
import java.util.Map;

public class ActivePayPresenter extends BasePresenter<ActivePayView> {

    /**
     * Fixed at construction and sent with every request except the card payment.
     */
    private final String gasStationId;

    /**
     * Set by setSelection; used for both the estimate and the order.
     */
    private ActivePayOilDiscount selectedDiscount;
    private String gunNo;
    /**
     * Null until an order submission succeeds.
     */
    private String orderNo;

    public ActivePayPresenter(ActivePayView view, String gasStationId) {
        super(view);
        this.gasStationId = gasStationId;
    }

    public void loadStationInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("gasStationId", gasStationId);
        runTask(new ParseQrCodeRequest(view.getActivity(), params) {
            @Override
            public void onSucceed(ActivePayStationInfo stationInfo) {
                super.onSucceed(stationInfo);
                // A successful but null result shows nothing; a failure closes the screen through
                // the view.
                if (stationInfo != null) {
                    view.showStationInfo(stationInfo);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                view.onStationInfoFailed();
            }
        });
    }

    public void selectOil(String oilCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gasStationId", gasStationId);
        params.put("oilCode", oilCode);
        runTask(new ChargeMethodsRequest(view.getActivity(), params) {
            @Override
            public void onSucceed(Integer state) {
                super.onSucceed(state);
                // The integer is passed through unchanged, and the view decides what each value
                // means.
                view.onChargeMethodLoaded(state);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                view.onChargeMethodsFailed();
            }
        });
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setSelection(ActivePayOilDiscount oil, String gunNo) {
        this.selectedDiscount = oil;
        this.gunNo = gunNo;
    }

    public void loadPayAmount(long oilOriginAmount) {
        // A zero amount disables paying, but the estimate is still requested when an oil is
        // selected; with no oil selected, no request is made.
        if (0 == oilOriginAmount) {
            view.disablePay();
        }
        if (null != selectedDiscount) {
            loadOrderAmount(selectedDiscount.oilCode, oilOriginAmount);
        }
    }

    public void pay(long amount, long oilOriginAmount) {
        // A zero pump amount blocks order creation and disables the button instead.
        if (0 == oilOriginAmount) {
            view.disablePay();
        } else {
            createOrder(amount, oilOriginAmount, gunNo);
        }
    }

    private void loadOrderAmount(String oilCode, long oilOriginAmount) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gasStationId", gasStationId);
        params.put("oilCode", oilCode);
        params.put("oilOriginAmount", oilOriginAmount);
        runTask(new EstimateOrderAmountRequest(view.getActivity(), params) {
            // A successful estimate shows the amounts and then enables paying; both error paths
            // disable it.
            @Override
            public void onSucceed(ActivePayOrderAmount orderDetail) {
                super.onSucceed(orderDetail);
                view.showOrderAmount(orderDetail);
                view.enablePay();
            }

            @Override
            public void onError(WlqqTaskResult.Status status, String respFailInfo) {
                super.onError(status, respFailInfo);
                view.disablePay();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                view.disablePay();
            }
        });
    }

    /**
     * Reads selectedDiscount directly, so setSelection must have been called. Only success is
     * handled here; failures fall to the base request's own handling.
     */
    private void createOrder(long amount, long oilOriginAmount, String gunNumber) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gasStationId", gasStationId);
        params.put("oilCode", selectedDiscount.oilCode);
        params.put("enterpriseAmount", amount);
        params.put("oilOriginAmount", oilOriginAmount);
        params.put("oilGunNo", gunNumber);
        params.put("isTruckTeamOrder", 1);
        runTask(new SelfSubmitOrderRequest(view.getActivity(), params) {
            @Override
            public void onSucceed(String stringToken) {
                super.onSucceed(stringToken);
                // The returned string is the order number, used by payByCard and by the view when
                // opening the order or evaluate pages.
                orderNo = stringToken;
                view.onOrderSubmitted();
            }
        });
    }

    public void payByCard(long cardId, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oilCardId", cardId);
        // Pays the order saved by the last successful submission.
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
                view.onPayFailed();
            }
        });
    }
}
