/*
 * Base for the plugin's network tasks. Each constructor resolves host and service key from a
 * HostProvider.ServiceTag and hands them, with path, parameters and response type, to
 * BaseWlqqTask. It registers an inner listener that forwards results to this object's onSucceed,
 * onError and onFailure until cancel sets the cancelled flag. execute may show a loading dialog
 * before the request starts, and the default callbacks dismiss it; subclasses tune this through
 * shouldShowLoading, getLoadingMessage and isLoadingCancelable.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.base;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnorix.host.client.http.wlqq.BaseWlqqTask;
import com.solnorix.host.client.http.wlqq.WlqqTaskListener;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.auth.ResultSessionModel;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.HostProvider;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.ConfigCache;
import com.solnorix.widget.toast.ToastManager;
import com.solnorix.utils.LogUtil;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseHttpTask<T> extends BaseWlqqTask<T> implements WlqqTaskListener<T> {

    /**
     * Compiled lazily on first use and shared by all tasks; isIpAddress guards it with the class
     * lock.
     */
    private static Pattern ipPattern;
    /**
     * Set only by cancel and read by the inner listener to drop late results.
     */
    private boolean cancelled;

    /**
     * Created by showLoadingIfNeeded, cleared by dismissLoading once it has been dismissed.
     */
    private Dialog loadingDialog;
    /**
     * Null when built by the constructor without an Activity; then no loading dialog appears and
     * getLoadingMessage returns an empty string.
     */
    private final Activity activity;

    // 取消后不再分发回调
    private final WlqqTaskListener<T> callback = new WlqqTaskListener<T>() {
        @Override
        public void onSucceed(T t) {
            if (!cancelled) {
                BaseHttpTask.this.onSucceed(t);
            }
        }

        @Override
        public void onError(WlqqTaskResult.Status status, String message) {
            if (!cancelled) {
                BaseHttpTask.this.onError(status, message);
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            if (!cancelled) {
                BaseHttpTask.this.onFailure(errorCode, errorMessage);
            }
        }
    };

    /**
     * 构造方法
     * @param activity             Activity
     * @param serviceTag           Service Tag
     * @param requestPath          请求路径
     * @param paramMap             请求参数
     * @param responseType         返回类型
     */
    public BaseHttpTask(Activity activity, HostProvider.ServiceTag serviceTag,
                        String requestPath, Map<String, Object> paramMap,
                        Type responseType) {
        // Always passes the dispatch path and fixed flags; unlike the second constructor it never
        // consults useDispatchPath, so an IP host still gets the dispatch path.
        super(
                HostProvider.getHost(serviceTag), // 获取Host
                serviceTag.key, // 获取Service Key
                requestPath, paramMap, true, true, true,
                "/v2.0/mobile/dispatch.do", false, true, null, responseType
        );
        // The inner listener, not this object, is registered, so every result goes through the
        // cancelled check.
        this.setListener(callback);
        this.activity = activity;
    }

    /**
     * 构造方法
     * @param activity             Activity
     * @param serviceTag           Service Tag
     * @param requestPath          请求路径
     * @param paramMap             请求参数
     * @param responseType         返回类型
     */
    public BaseHttpTask(Activity activity, HostProvider.ServiceTag serviceTag,
                        String requestPath, Map<String, Object> paramMap,
                        Type responseType,
                        boolean toDispatch,
                        boolean encrypted
    ) {
        super(HostProvider.getHost(serviceTag), serviceTag.key,
                requestPath, paramMap, encrypted, !toDispatch, encrypted,
                useDispatchPath(serviceTag) ? "/v2.0/mobile/dispatch.do" : "",
                toDispatch, useDispatchPath(serviceTag), null, responseType);
        this.setListener(callback);
        this.activity = activity;
    }

    /**
     * 构造方法
     * @param serviceTag           Service Tag
     * @param requestPath          请求路径
     * @param paramMap             请求参数
     * @param responseType         返回类型
     */
    public BaseHttpTask(HostProvider.ServiceTag serviceTag,
                        String requestPath, Map<String, Object> paramMap,
                        Type responseType) {
        super(
                HostProvider.getHost(serviceTag), // 获取Host
                serviceTag.key, // 获取Service Key
                requestPath, paramMap, true, true, true,
                "/v2.0/mobile/dispatch.do", false, true, null, responseType
        );
        this.setListener(callback);
        // Without an Activity this task never shows a loading dialog.
        activity = null;
    }

    // 配置的地址为IP时不走转发路径
    private static boolean useDispatchPath(HostProvider.ServiceTag serviceTag) {
        // Until the config cache is ready, and when no URL is configured for the service key, the
        // dispatch path is used.
        if(!ConfigCache.getInstance().isReady()) {
            return true;
        }

        String url = ConfigCache.getInstance().getValue(serviceTag.key);
        if(!TextUtils.isEmpty(url)) {
            URI uri = URI.create(url);
            String host = uri.getHost();
            return !isIpAddress(host);
        } else {
            return true;
        }
    }

    private static boolean isIpAddress(String input) {
        synchronized (BaseHttpTask.class) {
            if (ipPattern == null) {
                String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])(\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)){3}$";
                ipPattern = Pattern.compile(regex);
            }
            Matcher m = ipPattern.matcher(input);
            return m.matches();
        }
    }

    private void showLoadingIfNeeded() {
        // Needs shouldShowLoading to be true (false by default) and an Activity;
        // createLoadingDialog already calls show, so the isShowing check avoids showing it twice.
        if (shouldShowLoading() && activity != null) {
            loadingDialog = createLoadingDialog(activity);
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Fixed values reported to BaseWlqqTask; they are not read from the installed package.
     */
    @Override public String getPluginPackageName() { return "com.solnorix.phantom.plugin.gasstation.enterprise"; }

    @Override public String getPluginVersionName() { return "1.2.0"; }

    @Override public int getPluginVersionCode() { return 10200; }

    @Override public void execute() {
        // The dialog goes up before the request starts, so a callback cannot try to dismiss it
        // before it exists.
        showLoadingIfNeeded();
        super.execute();
    }

    private Dialog createLoadingDialog(Activity activity) {
        Dialog result = null;
        // Returns null when there is no Activity or it is finishing; a failed show is only logged
        // and the dialog is still returned.
        if (activity != null && !activity.isFinishing()) {
            result = new Dialog(activity, R.style.progress_dialog);
            final View view = View.inflate(activity, R.layout.custom_progress_dialog, null);
            TextView tvMsg = (TextView) view.findViewById(R.id.message);
            tvMsg.setText(getLoadingMessage());
            result.setContentView(view);
            result.setCanceledOnTouchOutside(false);
            // Back cancels only when isLoadingCancelable allows it; touches outside never do.
            result.setCancelable(isLoadingCancelable());
            Window window = result.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            try {
                result.show();
            } catch (Exception e) {
                LogUtil.log("BaseNewNearByTask", e.toString());
            }
        }
        return result;
    }

    protected String getLoadingMessage() {
        return activity != null ? activity.getString(R.string.msg_loading) : "";
    }

    protected boolean isLoadingCancelable() {
        return true;
    }

    protected boolean shouldShowLoading() {
        return false;
    }

    protected void dismissLoading() {
        // Does nothing unless shouldShowLoading is true, and leaves the dialog alone when the
        // Activity is finishing.
        if (shouldShowLoading()) {
            if (loadingDialog != null && loadingDialog.isShowing() &&
                    activity != null && !activity.isFinishing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override public void cancel() {
        // Set first so results arriving from now on are dropped by the inner listener.
        this.cancelled = true;
        // A cancelled task gets no callback to dismiss its loading dialog, so it goes here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.cancel();
    }

    /**
     * The default callbacks only close the loading dialog; a subclass override that skips super
     * leaves the dialog up.
     */
    @Override public void onSucceed(T t) {
        dismissLoading();
    }

    @Override public void onError(WlqqTaskResult.Status status, String message) {
        dismissLoading();
    }

    @Override public void onFailure(String errorCode, String errorMessage) {
        dismissLoading();
        // Failures also show errorMessage as a toast.
        ToastManager.getInstance().show(errorMessage);
    }

    protected static String appendSessionParams(String url) {
        ResultSessionModel sessionModel = SessionManager.getInstance().getSession();
        if (sessionModel != null) {
            return new StringBuffer(url)
                    .append("?sid=")
                    .append(sessionModel.getSid())
                    .append("&st=")
                    .append(sessionModel.getSt())
                    .toString();
        }
        return url;
    }
}
