/*
 * Opens the order page for an order number while skipping repeats, using a queue of at most 10
 * recent numbers. A number already in the queue is removed instead of opened, so requests for one
 * number alternate: open A starts the page, a second open A only removes it, a third opens again.
 * openOrderInNewTask runs the check on the main thread, while openOrder runs it on the caller's
 * thread against the same unsynchronized queue.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code;

import android.content.Context;
import android.content.Intent;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.GasOrderActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.UiUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 描述: GasOrderLauncher 订单页打开工具类
 */
public final class GasOrderLauncher {

    /**
     * Once 10 numbers are held, adding another drops the oldest.
     */
    private static final int MAX_QUEUE_SIZE = 10;
    private static GasOrderLauncher instance = new GasOrderLauncher();
    private final Queue<String> pendingOrders = new LinkedList<>();

    //避免通过构造方法创建
    private GasOrderLauncher() {
    }

    public static GasOrderLauncher getInstance() {
        return instance;
    }

    /**
     * 在主线程中以新的任务栈打开订单页Activity
     */
    public void openOrderInNewTask(final Context context, final String orderNo) {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GasOrderLauncher.this.openOrderIfNew(context, orderNo, true);
            }
        });
    }


    /**
     * 打开订单页
     */
    public void openOrder(Context context, String orderNo) {
        openOrderIfNew(context, orderNo, false);
    }

    /**
     * Linear scan with equals, at most 10 elements.
     */
    private boolean isRecentlyOpened(String orderNo) {
        for (String ele : pendingOrders) {
            if (ele.equals(orderNo)) {
                return true;
            }
        }
        return false;
    }

    private void rememberOrder(String orderNo) {
        if (pendingOrders.size() >= MAX_QUEUE_SIZE) {
            pendingOrders.poll();
        }
        pendingOrders.offer(orderNo);
    }

    /**
     * A hit consumes the remembered number instead of opening the page.
     */
    private void openOrderIfNew(Context context, String orderNo, boolean newTask) {
        if (isRecentlyOpened(orderNo)) {
            pendingOrders.remove(orderNo);
        } else {
            rememberOrder(orderNo);
            startOrderActivity(context, orderNo, newTask);
        }
    }

    private void startOrderActivity(
            Context context, String orderNo, boolean newTask) {

        Intent intent = new Intent(context, GasOrderActivity.class);
        intent.putExtra("orderNo", orderNo);

        // Needed when the context is not an Activity, since Android requires a new task to start
        // one from elsewhere.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
