/*
 * Shows the detail of one gas order, fetched by the order number passed in the launching intent.
 * initViews reads the status extra and finds the views, then loadOrderDetail requests the detail.
 * On success the returned status replaces the one from the intent and showOrderDetail fills every
 * section; a null result or a failure closes the screen. The status decides the page name, the
 * status text, the action button (go home, evaluate or none) and whether the owner's rating shows,
 * and refund orders switch the amount area to paid and refunded sums. Going home sends the
 * finish-all broadcast that the order list listens for.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.request.OrderDetailRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.EvaluateActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeLabel;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.GasOrderDetail;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.OrderListType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.FormatUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.SpanUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.EvalLabelView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.WarpLinearLayout;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.date.DateFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情信息
 *货车加油枪模 验证订单详情页
 */
public class GasOrderStatusActivity extends BaseActivity {

    /**
     * Starts as the intent extra, or 0 if absent, and is replaced by the fetched detail's status;
     * getPageName reads it.
     */
    private int orderStatus;

    /**
     * Null until the detail request succeeds; openEvaluate and showOrderDetail read it, and the
     * evaluate click handler is only attached after success.
     */
    private GasOrderDetail orderDetail;
    private String orderNo;

    private TextView gasNameText;
    private TextView actualPayText;
    private TextView orderStatusText;
    private TextView orderTimeText;
    private TextView enterprisePriceText;
    private TextView oilLngAmountText;
    private TextView serviceChargeText;

    private TextView priceTitleText;
    private View realPayedLayout;
    private TextView realPayedText;

    private ImageView logoImage;

    private RelativeLayout actionLayout;
    private TextView actionText;

    private TextView protocolText;
    private TextView orderNoText;

    private TextView payDesText;
    private RelativeLayout payDesLayout;
    private TextView oilLngAmountTipText;
    private TextView serviceChargeTipText;
    private View serviceChargeLayout;
    /**
     * Built in initViews for the station logo: rounded corners of radius 4, cached in memory and
     * on disc.
     */
    private DisplayImageOptions displayOptions;
    private LinearLayout ownerEvaluateLayout;
    private RatingBar ratingBar;
    private WarpLinearLayout tagLayout;

    /**
     * orderNo is required for the detail request; orderStatus only drives the page name until the
     * detail arrives.
     */
    public static void start(Activity from, String orderNo, int orderStatus) {
        Intent intent = new Intent(from, GasOrderStatusActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderStatus", orderStatus);
        from.startActivity(intent);
    }

    @Override
    protected String getModuleName() {
        return "order_detail_pay";
    }

    @Override
    protected String getPageName() {
        // Zero or below means no status is known yet, as with a missing extra, so the base page
        // name is used.
        if (orderStatus <= 0)
            return super.getPageName();

        if (OrderListType.DONE.typeId == orderStatus) {
            return "order_detail_success";
        } else if (OrderListType.EVALUATE.typeId == orderStatus) {
            return "order_detail_evaluate";
        } else if (RefundStatusUtil.isRefundStatus(orderStatus)) {
            return "order_detail_refund";
        } else {
            return "order_detail_close";
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.order_detail;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_driver_gas_order_detail_done;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Read here so getPageName can use it; it defaults to 0 when the launcher passed none.
        orderStatus = getIntent().getIntExtra("orderStatus", 0);

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(4))
                .build();

        actionLayout = (RelativeLayout) findViewById(R.id.rl_action);
        actionText = (TextView) findViewById(R.id.tv_action);

        // 加油站名
        gasNameText = (TextView) findViewById(R.id.tv_gas_name);

        // 实付金额
        actualPayText = (TextView) findViewById(R.id.tv_actual_pay);
        orderStatusText = (TextView) findViewById(R.id.tv_order_status);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);

        enterprisePriceText = (TextView) findViewById(R.id.tv_enterprise_price);

        ownerEvaluateLayout = (LinearLayout) findViewById(R.id.ll_owner_evluate);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tagLayout = (WarpLinearLayout) findViewById(R.id.wl_tag);

        logoImage = (ImageView) findViewById(R.id.im_logo);

        // 已付款
        priceTitleText = (TextView) findViewById(R.id.tv_price_title);
        realPayedLayout = findViewById(R.id.rl_real_payed);
        realPayedText = (TextView) findViewById(R.id.tv_real_payed);

        // 订单协议
        protocolText = (TextView) findViewById(R.id.tv_protocal);

        // 订单号
        orderNoText = (TextView) findViewById(R.id.tv_order_no);

        // 支付单据描述
        payDesLayout = (RelativeLayout) findViewById(R.id.rl_pay_des);
        payDesText = (TextView) findViewById(R.id.tv_pay_des);

        oilLngAmountTipText = (TextView) findViewById(R.id.tv_oil_lng_amount_tip);
        // 订单原价
        oilLngAmountText = (TextView) findViewById(R.id.tv_oil_lng_amount);

        serviceChargeTipText = (TextView) findViewById(R.id.tv_service_charge_tip);
        // 服务费
        serviceChargeText = (TextView) findViewById(R.id.tv_service_charge);
        serviceChargeLayout = findViewById(R.id.rl_service_charge);

        // Both run after every view is found, because showOrderDetail, called from the request
        // callback, writes to those views.
        setupProtocolLink();

        loadOrderDetail();
    }

    /**
     * 设置协议链接
     */
    private void setupProtocolLink() {
        // Highlights the protocol name inside the full label using color ac1; the click handler
        // sits on the whole text view, not just the highlighted part.
        SpannableString protocol = SpanUtils.highlight(getString(R.string.label_check_hcb_oil_guide_protocol),
                getString(R.string.label_hcb_oil_guide_protocol),
                getResources().getColor(R.color.ac1));
        protocolText.setText(protocol);
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the development or production agreement page from the session environment
                // and opens it through the common web page route.
                if (SessionManager.getInstance().isDevelopmentEnv()) {
                    SessionManager.getInstance().openUrl("wlqq://activity/common_web?url=http://dev.agreement.example/mActivityOther/DrGasStation/payAgreement.html");
                }else {
                    SessionManager.getInstance().openUrl("wlqq://activity/common_web?url=https://agreement.example/mActivityOther/DrGasStation/dist/payAgreement.html");
                }
            }
        });
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    private void openEvaluate() {
        // The station id is passed as a string, and this detail screen is finished once evaluation
        // starts.
        EvaluateActivity.start(this, orderNo, orderDetail.gasStationName,
                String.valueOf(orderDetail.gasStationId), false);
        finish();
    }


    private void finishOrderAndBroadcast() {
        // Sends the same action the order list registers for, so the list closes too before this
        // screen finishes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.solnorix.phantom.plugin.gasstation.truckenterprise.action_finish_all"));
        finish();
    }

    private void loadOrderDetail() {
        orderNo = getIntent().getStringExtra("orderNo");
        // Without an order number nothing is requested, and the layout keeps its default contents.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        new OrderDetailRequest(this, params, new TypeToken<GasOrderDetail>() {
            }.getType()) {
            @Override
            public void onSucceed(GasOrderDetail result) {
                super.onSucceed(result);
                // A missing body closes the screen, as a failure does, rather than showing empty
                // fields.
                if(result == null) {
                    GasOrderStatusActivity.this.finish();
                } else {
                    orderDetail = result;
                    // Overwrites the intent's status so later getPageName calls use the server
                    // value.
                    orderStatus = orderDetail.orderStatus;
                    showOrderDetail();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                GasOrderStatusActivity.this.finish();
            }
        }.execute();
    }

    private void showOrderDetail() {
        // The receipt row shows only for a non-empty description.
        if (StringUtils.isNotEmpty(orderDetail.receiptDes)) {
            payDesLayout.setVisibility(View.VISIBLE);
            payDesText.setText(orderDetail.receiptDes);
        } else {
            payDesLayout.setVisibility(View.GONE);
        }

        // LNG orders and oil orders label the original amount differently; the same check picks
        // the price label further down.
        oilLngAmountTipText.setText(orderDetail.isLngType() ? R.string.lng_order_count : R.string.oil_order_count);

        if (OrderListType.DONE.typeId == orderDetail.orderStatus) {
            orderStatusText.setText(getString(R.string.order_status_done));
            actionLayout.setVisibility(View.VISIBLE);
            actionText.setText(R.string.nearby_order_go_home);
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GasOrderStatusActivity.this.finishOrderAndBroadcast();
                }
            });

            // The rating shows only when a star level above zero was given; otherwise this branch
            // leaves the layout's visibility as it was.
            if (orderDetail.starLevel > 0) {
                ownerEvaluateLayout.setVisibility(View.VISIBLE);
                ratingBar.setRating(orderDetail.starLevel);
            }
            // Cleared before adding so that repeated calls do not stack labels; null entries are
            // skipped.
            tagLayout.removeAllViews();
            if (orderDetail.labelList != null && orderDetail.labelList.size() > 0) {
                for (int i = 0; i < orderDetail.labelList.size(); i++) {
                    EvalualeLabel label = orderDetail.labelList.get(i);
                    if (label != null) {
                        EvalLabelView evalLabelView = new EvalLabelView(this, label);
                        tagLayout.addView(evalLabelView.getView());
                    }
                }
            }
        } else if (OrderListType.EVALUATE.typeId == orderDetail.orderStatus) {
            orderStatusText.setText(getString(R.string.order_status_evaluale));
            actionLayout.setVisibility(View.VISIBLE);
            // The action text is not set in this branch, so whatever text the action view already
            // holds is shown for evaluation.
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GasOrderStatusActivity.this.openEvaluate();
                }
            });
            ownerEvaluateLayout.setVisibility(View.GONE);
        } else {
            // Other statuses show the server's own status description and no action.
            orderStatusText.setText(orderDetail.orderStatusDes);
            actionLayout.setVisibility(View.GONE);
            ownerEvaluateLayout.setVisibility(View.GONE);
        }

        /* 已付款 显示-支付原价 和 退款金额 */
        if (orderDetail.isRefundOrder()) {
            // For refunds the large amount shows the refunded total, formatted by FormatUtils
            // rather than as fen, and the paid amount moves to its own row; the rating is hidden
            // even when the done branch showed it.
            priceTitleText.setVisibility(View.VISIBLE);
            realPayedLayout.setVisibility(View.VISIBLE);
            // 实际支付
            realPayedText.setText(getString(R.string.uint_money, MoneyUtils.formatFen(orderDetail.payAmount)));
            // 退款金额
            actualPayText.setText(getString(R.string.uint_money, FormatUtils
                    .formatMoney(orderDetail.getRefundTotalAmount())));
            ownerEvaluateLayout.setVisibility(View.GONE);
        } else {
            realPayedText.setVisibility(View.GONE);
            priceTitleText.setVisibility(View.GONE);
            // 实际支付
            actualPayText.setText(getString(R.string.uint_money, MoneyUtils.formatFen(orderDetail.payAmount)));
        }

        // 原价
        oilLngAmountText.setText(getString(R.string.uint_money, MoneyUtils.formatFen(orderDetail.oilOriginalAmount)));

        if (!TextUtils.isEmpty(orderDetail.iconUrl)) {
            ImageLoader.getInstance().displayImage(orderDetail.iconUrl, logoImage, displayOptions);
        }
        gasNameText.setText(orderDetail.gasStationName);
        // createTime is formatted with a 24-hour date and time pattern.
        orderTimeText.setText(DateFormatter.format(orderDetail.createTime, "yyyy-MM-dd HH:mm:ss"));

        enterprisePriceText.setText(getString(orderDetail.isLngType() ? R.string.gas_lng_charge : R.string.gas_oil_charge, MoneyUtils.formatFen(orderDetail.orgPrice)));

        // Difference between the paid and original amounts in fen: paid 10500 against original
        // 10000 gives 500, shown as a service charge; paid 9800 gives -200, shown under the
        // discount label with the negative value formatted as it is; equal amounts hide the row.
        long serviceChargeMoney = orderDetail.payAmount - orderDetail.oilOriginalAmount;
        if (serviceChargeMoney > 0) { //收取服务费
            serviceChargeLayout.setVisibility(View.VISIBLE);
            serviceChargeTipText.setText(R.string.service_charge);
            serviceChargeText.setText(getString(R.string.uint_money, MoneyUtils.formatFen(serviceChargeMoney)));
        } else if (serviceChargeMoney < 0) {
            serviceChargeLayout.setVisibility(View.VISIBLE);
            serviceChargeTipText.setText(R.string.discount_charge);
            serviceChargeText.setText(getString(R.string.uint_money, MoneyUtils.formatFen(serviceChargeMoney)));
        } else {
            serviceChargeLayout.setVisibility(View.GONE);
        }
        orderNoText.setText(orderDetail.orderNo);
    }
}
