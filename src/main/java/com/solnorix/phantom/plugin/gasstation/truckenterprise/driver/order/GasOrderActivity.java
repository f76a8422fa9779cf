/*
 * Shows one fuel order that awaits payment and lets the driver pay it with an oil card or cancel
 * it. The order number comes from the launching Intent; loadOrder builds an OrderDetailPresenter
 * for it, and the presenter answers through the OrderDetailView callbacks. Those callbacks render
 * the order, start the payment countdown and route to the evaluation or status page. Paying starts
 * with a tap on the action area: it loads the driver's oil cards, opens the password dialog and
 * hands the card id and password to the presenter. A failed payment triggers a refresh, and the
 * page closes once the order no longer awaits payment.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.widget.toast.ToastManager;
import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.DialogFactory;
import com.solnorix.dialog.listener.DialogPairCallback;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.host.HostService;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.EventTracker;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.EvaluateActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.OilCardLoader;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.presenter.OrderDetailPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.GasOrderDetail;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.OrderListType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.AlertHelper;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.FormatUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.password.PayPasswordDialog;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.date.DateFormatter;

import java.util.List;

public class GasOrderActivity extends BaseActivity implements OrderDetailPresenter.OrderDetailView {


    /**
     * Holds the last detail delivered by the presenter. It stays null until showOrderDetail first
     * succeeds, and renderOrder, showPaymentDialog and onPaySuccess read it.
     */
    private GasOrderDetail orderDetail;
    private String orderNo;
    private RelativeLayout actionLayout;
    private TextView gasNameView;
    private TextView actualPayView;
    private TextView orderTimeView;
    private TextView enterprisePriceView;
    private TextView oilLngAmountView;
    private ImageView logoView;
    private TextView countDownView;
    private TextView agreementView;
    private TextView orderNoView;
    /**
     * loadOrder recreates it on every call, so each order number gets a fresh presenter.
     */
    private OrderDetailPresenter presenter;
    private DisplayImageOptions imageOptions;
    /**
     * The payment-deadline timer. It is cancelled when replaced, on a new intent and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private TextView oilLngAmountTipView;
    private TextView serviceChargeTipView;
    private TextView serviceChargeView;
    private View serviceChargeLayout;

    /**
     * The order number travels under the extra key orderNo, which loadOrder reads back.
     */
    public static void start(Activity context, String orderNo) {
        Intent intent = new Intent(context, GasOrderActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }

    @Override
    protected String getPageName() {
        return "order_detail_pay";
    }

    @Override
    protected int getTitleResId() {
        return R.string.order_detail;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_driver_gas_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Station logos are cached in memory and on disk and drawn with rounded corners of radius
        // 4.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(4))
                .build();
        actionLayout = (RelativeLayout) findViewById(R.id.rl_action);
        gasNameView = (TextView) findViewById(R.id.tv_gas_name);
        actualPayView = (TextView) findViewById(R.id.tv_actual_pay);
        orderTimeView = (TextView) findViewById(R.id.tv_order_time);
        enterprisePriceView = (TextView) findViewById(R.id.tv_enterprise_price);
        oilLngAmountView = (TextView) findViewById(R.id.tv_oil_lng_amount);
        logoView = (ImageView) findViewById(R.id.im_logo);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        orderNoView = (TextView) findViewById(R.id.tv_order_no);
        oilLngAmountTipView = (TextView) findViewById(R.id.tv_oil_lng_amount_tip);
        serviceChargeTipView = (TextView) findViewById(R.id.tv_service_charge_tip);
        serviceChargeView = (TextView) findViewById(R.id.tv_service_charge);
        serviceChargeLayout = findViewById(R.id.rl_service_charge);

        // Loading starts only after every view is looked up, because the presenter's callbacks
        // write into these fields.
        loadOrder();

        EventTracker.getInstance().track(1001);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return the new intent, which loadOrder reads the order number
        // from. Without it, the previous order would be loaded again.
        setIntent(intent);
        // Another order gets its own countdown and pay dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A null dialog forces showPaymentDialog to build a new one with the new order's
        // payAmount.
        payPasswordDialog = null;
        loadOrder();

        EventTracker.getInstance().track(1001);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which agreement page opens depends on whether the session reports a test
                // environment.
                if (SessionManager.getInstance().isTestEnv()) {
                    SessionManager.getInstance()
                            .openUrl("wlqq://activity/common_web?url=http://dev.docs.example/mActivityOther/DrGasStation/payAgreement.html");
                } else {
                    SessionManager.getInstance()
                            .openUrl("wlqq://activity/common_web?url=https://docs.example/mActivityOther/DrGasStation/dist/payAgreement.html");
                }

            }
        });


        findViewById(R.id.tv_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has an empty title. The left button declines and the right one
                // confirms the cancel, and both buttons use the alert content color.
                DialogParams params = new DialogParams(
                        "",
                        getString(R.string.hint_cancel_order),
                        DialogLevel.ALERT,
                        getString(R.string.hint_cancel_no),
                        getString(R.string.hint_cancel_yes));
                params.leftBtnColor = params.rightBtnClolr = getResources()
                        .getColor(R.color.dialog_ordinary_alert_content_color);

                DialogFactory.createTwoButtonDialog(GasOrderActivity.this, params, new DialogPairCallback() {
                    @Override
                    public void onRightClick(BaseDialog dialog, View v) {
                        // Only the right button closes the order. The presenter then answers with
                        // onCloseSuccess or showCloseError.
                        presenter.closeOrder(orderNo);
                    }

                    @Override
                    public void onLeftClick(BaseDialog dialog, View v) {
                    }
                }).show();

            }
        });
    }

    /**
     * The presenter is built even when the intent carries no order number, but then the page
     * finishes at once and no detail is requested.
     */
    private void loadOrder() {
        orderNo = getIntent().getStringExtra("orderNo");
        presenter = new OrderDetailPresenter(this, orderNo);

        if (StringUtils.isNotEmpty(orderNo)) {
            presenter.loadOrderDetail();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel(); // 页面对象销毁时，取消计时
        }
    }

    private void closeAll() {
        // The local finish-all broadcast goes out first, and then this page finishes as well.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("com.solnorix.phantom.plugin.gasstation.truckenterprise.action_finish_all"));
        finish();
    }

    /**
     * The timeout alert cannot be dismissed with back or an outside touch, so its button, which
     * leads through closeAll, is the only way out.
     */
    private void showPayTimeoutDialog() {
        BaseDialog dialog = AlertHelper.showAlert(this, getString(R.string.nearby_order_pay_timeout_hint),
                getString(R.string.nearby_order_ok_go_home), new HostService.Callback() {
                    @Override
                    public void onData(String data) {
                        closeAll();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The countdown reaches this from the timer, and renderOrder reaches it directly when the
     * order arrives already expired. Either way it shows zero, disables the action area and raises
     * the timeout alert.
     */
    private void onCountDownFinished() {
        countDownView.setText(FormatUtils.formatDuration(0));
        actionLayout.setEnabled(false);

        showPayTimeoutDialog();
    }

    private void startCountDown(long millis) {
        // Only the newest timer is kept; a running one is cancelled here, and onNewIntent cancels
        // the one of the order shown before.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer ticks once a second, and each tick shows the remaining whole seconds. For
        // example, 90500 ms left gives 90 seconds.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.setText(FormatUtils.formatDuration(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                onCountDownFinished();
            }
        };
        countDownTimer.start();
    }

    private void renderOrder() {
        // 付款倒计时
        if (OrderListType.PAY.typeId == orderDetail.orderStatus) {
            if (orderDetail.countDownMillis == null) {
                findViewById(R.id.ll_count_down).setVisibility(View.GONE);
            } else if (orderDetail.countDownMillis <= 0) {
                onCountDownFinished();
            } else {
                countDownView.setText(FormatUtils.formatDuration(orderDetail.countDownMillis / 1000));
                startCountDown(orderDetail.countDownMillis);
            }
        }
        // LNG orders and oil orders use different labels for the amount and for the unit price.
        oilLngAmountTipView.setText(orderDetail.isLngType()
                ? R.string.lng_order_count : R.string.oil_order_count);
        oilLngAmountView.setText(getString(R.string.uint_money,
                MoneyUtils.formatFen(orderDetail.oilOriginalAmount)));

        if (!TextUtils.isEmpty(orderDetail.iconUrl)) {
            ImageLoader.getInstance().displayImage(orderDetail.iconUrl, logoView, imageOptions);
        }
        gasNameView.setText(orderDetail.gasStationName);
        orderTimeView.setText(DateFormatter.format(orderDetail.createTime, "yyyy-MM-dd HH:mm:ss"));

        enterprisePriceView.setText(getString(orderDetail.isLngType()
                ? R.string.gas_lng_charge : R.string.gas_oil_charge,
                MoneyUtils.formatFen(orderDetail.orgPrice)));

        // The gap between what is paid and the fuel's original amount is shown as a service charge
        // when it is positive, as a discount when it is negative, and not at all when it is zero.
        // Example: payAmount 10500 and oilOriginalAmount 10000 give a service charge of 500 fen.
        long serviceCharge = orderDetail.payAmount - orderDetail.oilOriginalAmount;
        if (serviceCharge > 0) {
            serviceChargeLayout.setVisibility(View.VISIBLE);
            serviceChargeTipView.setText(R.string.service_charge);
            serviceChargeView.setText(getString(R.string.uint_money,
                    MoneyUtils.formatFen(serviceCharge)));
        } else if (serviceCharge < 0) {
            serviceChargeLayout.setVisibility(View.VISIBLE);
            serviceChargeTipView.setText(R.string.discount_charge);
            serviceChargeView.setText(getString(R.string.uint_money,
                    MoneyUtils.formatFen(serviceCharge)));
        } else {
            serviceChargeLayout.setVisibility(View.GONE);
        }

        actualPayView.setText(getString(R.string.uint_money,
                MoneyUtils.formatFen(orderDetail.payAmount)));
        // 允许付款
        if (orderDetail.countDownMillis == null || orderDetail.countDownMillis > 0) {
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检验卡状态
                    OilCardLoader.loadOilCards(GasOrderActivity.this, new OilCardLoader.OilCardCallback() {
                        @Override
                        public void onLoaded(List<OilCard> result) {
                            showPaymentDialog(result);
                        }

                        @Override
                        public void onNoData() {
                            ToastManager.getInstance().show(getString(R.string.driver_hint_no_oil_card));
                        }
                    });
                }
            });
        }

        orderNoView.setText(orderDetail.orderNo);
    }

    /**
     * Null means the next pay tap must build the dialog; onNewIntent sets it back to null.
     */
    private PayPasswordDialog payPasswordDialog;

    private void showPaymentDialog(List<OilCard> result) {
        // The dialog is built once per order; later taps reuse it with the first card list and the
        // payAmount from that time.
        if (payPasswordDialog == null) {
            payPasswordDialog = new PayPasswordDialog(this, new PayPasswordDialog.Callback() {
                @Override
                public void onConfirm(String password, OilCard oilCard) {
                    // The chosen card's id and the entered password go to the presenter, which
                    // reports back through onPaySuccess or onPayError.
                    payByCard(oilCard.id, password);
                }

                @Override
                public void onCancel() {
                }
            }, orderDetail.payAmount, result);
        }

        payPasswordDialog.show();

    }

    public void payByCard(long cardId, String password) {
        presenter.payByOilCard(cardId, password);
    }

    private void refreshOrder() {
        presenter.refreshOrderDetail();
    }

    @Override
    public void showOrderDetail(GasOrderDetail result) {
        // A null detail counts as a failed load: a toast appears, then the page closes.
        if (result == null) {
            ToastManager.getInstance().show(R.string.refreshing_order_fault);
            finish();
        } else {
            orderDetail = result;
            renderOrder();
        }
    }

    @Override
    public void showDetailError() {
        finish();
    }

    @Override
    public void onPaySuccess() {
        // The evaluation page gets the order number, the station name and the station id as a
        // string, and then this page closes.
        EvaluateActivity.start(this, orderNo, orderDetail.gasStationName, String.valueOf(orderDetail.gasStationId));
        EventTracker.getInstance().track(1002);
        finish();
    }

    @Override
    public void onPayError() {
        // After a failed payment, the order is fetched again to learn its current status.
        refreshOrder();
    }

    @Override
    public void showRefreshedOrderDetail(GasOrderDetail result) {
        if (result == null) {
            ToastManager.getInstance().show(R.string.refreshing_order_fault);
            finish();
        } else {
            // The page acts only when the order has left the awaiting-payment state, opening the
            // status page with the ALL list type. While payment is still pending, this page and
            // its countdown stay as they are.
            if (OrderListType.PAY.typeId != result.orderStatus) {
                GasOrderStatusActivity.start(this, orderNo, OrderListType.ALL.typeId);
                finish();
            }
        }
    }

    @Override
    public void showRefreshError() {
        finish();
    }

    @Override
    public void onCloseSuccess() {
        // A closed order moves straight to the status page, and gotoOrderStatus also finishes this
        // one.
        gotoOrderStatus();
        EventTracker.getInstance().track(1002);
    }

    @Override
    public void showCloseError(String message) {
        showErrorDialog(message);
    }

    /**
     * The close error must be acknowledged with its button. Dismissing it still leads to the order
     * status page, so a failed cancel ends on the same page as a successful one.
     */
    private void showErrorDialog(String message) {
        BaseDialog dialog = AlertHelper.showAlert(this, message, getString(R.string.nearby_order_ok_I_known), null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                gotoOrderStatus();
            }
        });

        dialog.show();
    }

    private void gotoOrderStatus() {
        // Only the order number is passed, unlike showRefreshedOrderDetail, which also gives a
        // list type. This page then finishes, so back does not return to it.
        Intent intent = new Intent(this, GasOrderStatusActivity.class);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
        finish();
    }
}
