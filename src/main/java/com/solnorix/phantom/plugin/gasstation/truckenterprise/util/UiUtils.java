/*
 * UI helpers: main-thread checks and posting, opening URLs as app commands, and a transparent
 * status bar. runOnMainThread runs inline when already on the main thread unless told to always
 * post; mainHandler does the posting. openUrl routes every non-empty URL through SessionManager.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;

import java.net.URLEncoder;

/**
 * 描述: UiUtils UI辅助类
 */
public final class UiUtils {


    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Thread getMainThread() {
        return Looper.getMainLooper().getThread();
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == getMainThread();
    }

    /**
     * 在主线程执行某事.如果当前线程就是主线程, 则直接执行.
     */
    public static void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, false);
    }

    /**
     * @param alwaysPost true 始终抛至主线程
     *                   false 当前为主线程时直接执行
     */
    public static void runOnMainThread(Runnable runnable, boolean alwaysPost) {
        // Posting defers the runnable until after the main thread's current work, in queue order,
        // even when already on the main thread.
        if (isMainThread() && !alwaysPost) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }


    /**
     * 打开url
     */
    public static void openUrl(String url) {
        String command;
        if (!TextUtils.isEmpty(url)) {
            // Web addresses are wrapped in the common_web command with the URL encoded as a query
            // value; any other string is executed as a command unchanged.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                command = "wlqq://activity/common_web?url=" + URLEncoder.encode(url);
            } else {
                command = url;
            }
            SessionManager.getInstance().executeCommand(command, null);
        }
    }


    /**
     * 设置透明的状态栏，只在 android.os.Build.VERSION_CODES.LOLLIPOP 及以上版本生效
     */
    public static void setTransparentStatusBar(Window window) {
        if (TrueChecks.isTrue()) {
            final int version = Build.VERSION.SDK_INT;
            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                // API>=21
                if (window != null) {
                    final View decorView = window.getDecorView();
                    if (decorView != null) {
                        // Clears translucency and lets the layout extend under the status bar,
                        // then paints the bar transparent; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
                        // what lets the window draw the status bar color set here.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.setStatusBarColor(Color.TRANSPARENT);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                }
            }
        }
    }

}
