/*
 * Shows a payment QR code and waits for an order to be placed against it. initViews requests a
 * time token, a non-empty token leads to fetchQrCode, and a non-empty code is drawn and arms two
 * timers on TimerHandler: a 60 s code refresh and a 5 s order check. Each order check either
 * leaves for the order page or the evaluation page, or arms itself again. onStop clears both
 * timers and onStart fetches the code again once a token exists. A token failure, or a code
 * failure before any code was shown, finishes the page.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.EventTracker;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.activity.NetWorkErrorActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.request.OrderStatusRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.request.QrCodeRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.request.TokenRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.EvaluateActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.QrCodeService;
import com.solnorix.widget.toast.ToastManager;
import com.solnorix.urlcommand.UrlCommand;
import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.BrightnessUtils;
import com.solnorix.utils.ResultNotifier;
import com.solnorix.utils.display.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: CodeActivity 二维码页面
 */
public class CodeActivity extends BaseActivity implements ResultNotifier.Listener<Integer> {

    /**
     * what values for the two delayed messages; the handler dispatches on them, so they must stay
     * distinct.
     */
    private static final int POLL_ORDER = 1;
    private static final int POLL_QR = 2;
    /**
     * Delays in milliseconds: an order check 5 s after the last one finished, a code refresh every
     * 60 s.
     */
    private static final int ORDER_POLL_DELTA = 5 * 1000;
    private static final int QRCODE_POLL_DELTA = 60 * 1000;
    private ScheduledExecutorService executor;
    private ScheduledFuture scheduledTask;
    /**
     * Brightness read in onResume and restored in onPause.
     */
    private int savedBrightness;
    private ImageView backButton;
    private ImageView qrImageView;
    /**
     * Sent as the "time" parameter of each order check; non-null also tells onStart that a code
     * can be fetched again.
     */
    private String timeToken;
    /**
     * Set by the first successful code and cleared by an order error that is not retried;
     * startPolling needs it.
     */
    private boolean hasCode;
    /**
     * After renderQrCode this holds the wrapped payment command, not the raw code; non-null means
     * a code is on screen, so later failures keep it.
     */
    private String qrContent;
    /**
     * Set between onStop and onStart so startPolling does not restart order checks while the page
     * is hidden.
     */
    private boolean stopped;
    /**
     * Guards startPolling so repeated code successes do not start a second check chain.
     */
    private boolean polling;
    /**
     * Created in onCreate; onStop and every schedule call rely on it existing.
     */
    private TimerHandler handler;

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }

    @Override
    protected String getPageName() {
        return "pro_paycode";
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_code;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current value is saved before passing 255, so onPause can put it back.
        savedBrightness = BrightnessUtils.getBrightness(this);
        BrightnessUtils.setBrightness(this, 255);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BrightnessUtils.setBrightness(this, savedBrightness);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start timeToken is still null and initViews does the fetch; on later starts
        // this refetch also re-arms both timers.
        stopped = false;
        if (timeToken != null) {
            fetchQrCode();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopped is set before the messages are removed, so a response arriving later cannot
        // start order checks through startPolling.
        stopped = true;
        handler.removeMessages(POLL_QR);
        stopPolling();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new TimerHandler(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy.
        EventTracker.getInstance().register(this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        qrImageView = (ImageView) findViewById(R.id.iv_member_code);
        // Starts the chain: token, then code, then timers.
        fetchTimeToken();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        backButton.setOnClickListener(v -> finish());
    }

    /**
     * Without a token no code can be shown, so an empty token or either error finishes the page;
     * every callback returns early once the page is finishing.
     */
    private void fetchTimeToken() {
        new TokenRequest(new TypeToken<String>() {
        }.getType()) {
            @Override
            public void onSucceed(final String token) {
                if (isFinishing()) {
                    return;
                }
                super.onSucceed(token);
                if (TextUtils.isEmpty(token)) {
                    finish();
                    return;
                }
                // Stored before fetchQrCode so onStart can refetch on later starts.
                CodeActivity.this.timeToken = token;
                fetchQrCode();
            }

            @Override
            public void onUnknowError(final String errorNo, final String errorMessage) {
                if (isFinishing()) {
                    return;
                }
                super.onUnknowError(errorNo, errorMessage);
                finish();
            }

            @Override
            public void onGsonParseException(
                    final WlqqTaskResult.Status status, final String data) {
                if (isFinishing()) {
                    return;
                }
                super.onGsonParseException(status, data);
                finish();
            }
        }.execute();
    }


    private void fetchQrCode() {
        new QrCodeRequest(this, new HashMap<String, Object>(),
                new TypeToken<String>() {
                }.getType()) {
            @Override
            public void onSucceed(String qrContent) {
                if (isFinishing()) {
                    return;
                }
                super.onSucceed(qrContent);
                // An empty code is handled like a failed request.
                if (TextUtils.isEmpty(qrContent)) {
                    onQrFailed();
                    return;
                }
                CodeActivity.this.qrContent = qrContent;
                CodeActivity.this.hasCode = true;
                // Draws first, then arms the refresh and the order check; both schedule calls skip
                // if a message of that kind is already pending.
                renderQrCode();
                scheduleQrRefresh();
                startPolling();
            }

            @Override
            public void onUnknowError(String errorNo, String errorMessage) {
                if (isFinishing()) {
                    return;
                }
                super.onUnknowError(errorNo, errorMessage);
                onQrFailed();
            }

            @Override
            public void onGsonParseException(
                    WlqqTaskResult.Status status, String data) {
                if (isFinishing()) {
                    return;
                }
                super.onGsonParseException(status, data);
                onQrFailed();
            }

            // With no code shown yet (qrContent null) the page finishes; otherwise the old code
            // stays and both timers are armed to retry.
            private void onQrFailed() {
                if (CodeActivity.this.qrContent == null) {
                    finish();
                } else {
                    scheduleQrRefresh();
                    startPolling();
                }
            }

        }.execute();
    }

    /**
     * Wraps the raw code as JSON under "TruckTeamQrCode", builds a "payment" command from it and
     * draws it square at three quarters of the screen width, e.g. 1080 px wide gives an 810 x 810
     * bitmap. A null bitmap shows a toast and leaves the old image in place.
     */
    private void renderQrCode() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("TruckTeamQrCode", qrContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        qrContent = UrlCommand.buildCommand("payment", obj.toString());
        int w = DisplayUtils.getScreenSize(AppContextHolder.getContext()).x * 3 / 4;
        Bitmap bm = QrCodeService.createQrBitmap(qrContent, w, w);
        if (bm == null) {
            ToastManager.getInstance().show(R.string.create_qr_failed);
        } else {
            qrImageView.setImageBitmap(bm);
        }
    }

    private void startPolling() {
        // All three must hold: a code exists, no chain is running and the page is visible.
        if (hasCode && !polling && !stopped) {
            scheduleOrderCheck();
            polling = true;
        }
    }

    private void stopPolling() {
        handler.removeMessages(POLL_ORDER);
        polling = false;
    }

    private void scheduleOrderCheck() {
        // The hasMessages check keeps at most one pending order check, however many callers
        // schedule one.
        if (!handler.hasMessages(POLL_ORDER)) {
            handler.sendEmptyMessageDelayed(POLL_ORDER, ORDER_POLL_DELTA);
        }
    }

    private void scheduleQrRefresh() {
        // The refresh response calls this again, so while the page is visible the code is
        // refetched every 60 s.
        if (!handler.hasMessages(POLL_QR)) {
            handler.sendEmptyMessageDelayed(POLL_QR, QRCODE_POLL_DELTA);
        }
    }

    /**
     * Each check is armed again only from its own callbacks, so the next check starts 5 s after
     * the previous response, never overlapping.
     */
    private void checkOrderStatus() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("time", timeToken);

        new OrderStatusRequest(params) {
            @Override
            public void onSucceed(NewOrderInfo newOrderInfo) {
                if (isFinishing()) {
                    return;
                }
                super.onSucceed(newOrderInfo);
                // Status 1 opens the order page, status 2 opens evaluation; any other status, or
                // an empty order number, keeps polling.
                if (newOrderInfo != null && !TextUtils.isEmpty(newOrderInfo.orderNo)) {
                    if (newOrderInfo.isUnPayOrder()) {
                        //去订单页
                        navigateToOrder(newOrderInfo.orderNo);
                        return;
                    } else if (newOrderInfo.isPosPayedOrder()) {
                        //去评价
                        openEvaluate(newOrderInfo);
                        return;
                    }
                }
                scheduleOrderCheck();
            }

            @Override
            public void onUnknowError(String errorNo, String errorMessage) {
                if (isFinishing()) {
                    return;
                }
                // An error that is not retried ends the chain here and no message is re-armed.
                if (shouldRetry(errorNo)) {
                    scheduleOrderCheck();
                } else {
                    // Clearing hasCode stops polling until a new QR code succeeds; clearing polling
                    // lets that code's startPolling start it again.
                    hasCode = false;
                    polling = false;
                }
            }

            @Override
            public void onGsonParseException(
                    WlqqTaskResult.Status status, String data) {
                if (isFinishing()) {
                    return;
                }
                // ignore, just poll next time.
                scheduleOrderCheck();
            }

        }.execute();
    }


    /**
     * Every error code except "UC00101" is retried, including a null one.
     */
    private boolean shouldRetry(String errorNo) {
        return !"UC00101".equals(errorNo);
    }

    /**
     * GasOrderLauncher may skip an order number it opened recently; this page finishes either way.
     */
    private void navigateToOrder(String orderNo) {
        GasOrderLauncher.getInstance().openOrder(this, orderNo);
        finish();
    }


    /**
     * gasStationId is passed as its decimal string.
     */
    private void openEvaluate(NewOrderInfo newOrderInfo) {
        EvaluateActivity.start(this, newOrderInfo.orderNo, newOrderInfo.gasStationName,
                String.valueOf(newOrderInfo.gasStationId));
        finish();
    }

    @Override
    public void onResult(Integer result) {
        // Only the value 1001 closes the page; other results are ignored.
        if (1001 == result) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventTracker.getInstance().unregister(this);
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Opens this page only when an active network is connected, otherwise the network error page;
     * if no ConnectivityManager is returned nothing is started.
     */
    public static void startCodeActivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext().getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                context.startActivity(new Intent(context, CodeActivity.class));
            } else {
                context.startActivity(new Intent(context, NetWorkErrorActivity.class));
            }
        }

    }


    /**
     * Holds the page through a weak reference so pending delayed messages do not keep it alive; a
     * message arriving after it was collected is dropped. It runs on the looper of the thread that
     * created it, here the one running onCreate.
     */
    private static class TimerHandler extends Handler {
        private final WeakReference<CodeActivity> activityRef;

        TimerHandler(CodeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CodeActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case POLL_ORDER:
                        activity.checkOrderStatus();
                        break;
                    case POLL_QR:
                        activity.fetchQrCode();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }

    }
}
