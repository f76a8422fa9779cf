/*
 * Push receiver that registers a single handler under the key "gs". On a received message, it
 * parses the raw extra JSON into a PushMessage and pulls a gas order string out of its nested
 * content. If an app context exists, the string is non-empty and a session is logged in, it opens
 * that order in a new task. Notification clicks and cancellations are only logged.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.push;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.host.client.push.PluginPushReceiver;
import com.solnorix.host.client.push.PushMessageHandler;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.GasOrderLauncher;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.AppLog;
import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.text.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油站推送消息处理
 */
public class GasPushHandler extends PluginPushReceiver {

    @Override
    protected HashMap<String, PushMessageHandler> getPushHandlers() {
        HashMap<String, PushMessageHandler> localNotificationContentHandlerMap = new HashMap<>();
        localNotificationContentHandlerMap.put("gs", new PushMessageHandler() {
            @Override
            public void onMessageReceived(Context context, Intent intent, String extra) {
                AppLog.debug("GasPushHandlerJPushInterface.EXTRA_EXTRA: " + extra);
                // A null result, for an empty or non-JSON extra, skips all further handling.
                PushMessage pushMessage = parsePushMessage(extra);
                if (pushMessage != null) {
                    String content = extractContent(pushMessage);
                    Context appContext = AppContextHolder.getContext();
                    // All three checks must pass; otherwise the message is dropped with no
                    // feedback.
                    if (appContext != null && StringUtils.isNotEmpty(content)
                            && SessionManager.getInstance().isLoggedIn()) {
                        GasOrderLauncher.getInstance().openOrderInNewTask(appContext, content);
                    }
                }
            }

            @Override
            public void onNotificationClicked(Context context, Intent intent, String extra) {
                AppLog.debug("GasPushHandlerreceive click: " + extra);
            }

            @Override
            public void onNotificationCancelled(Context context, Intent intent, String extra) {
                AppLog.debug("GasPushHandlerreceive cancel: " + extra);
            }
        });
        return localNotificationContentHandlerMap;
    }

    /**
     * 获取推送信息中加油订单信息
     *
     * <p>
     * content字段中的订单信息需要再解析一次
     * </p>
     */
    private String extractContent(PushMessage pushMessage) {
        // The content field holds JSON whose "d" member is itself a JSON string, and that string's
        // "o" member is the order. For content {"d":"{\"o\":\"123\"}"} the result is "123". A
        // missing "d", a missing "o" or a parse failure yields the empty string.
        String gasOrder = "";
        try {
            JSONObject contentData = new JSONObject(pushMessage.getContent());
            // optString gives an empty string when "d" is absent, so the inner parse is skipped.
            String gas = contentData.optString("d");
            if (StringUtils.isNotEmpty(gas)) {
                JSONObject gasData = new JSONObject(gas);
                gasOrder = gasData.optString("o");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gasOrder;
    }

    @Nullable
    private PushMessage parsePushMessage(String extra) {
        PushMessage pushMessage = null;
        if (!StringUtils.isEmpty(extra)) {
            try {
                JSONObject msgJson = new JSONObject(extra);
                pushMessage = new PushMessage();
                // The id arrives as a string that defaults to "0"; a non-numeric value falls back
                // to 0 instead of failing the whole parse.
                String id = msgJson.optString("id", "0");
                long biz_id = 0;
                try {
                    biz_id = Long.parseLong(id);
                } catch (NumberFormatException ignore) {
                }
                pushMessage.setId(biz_id);
                pushMessage.setTitle(msgJson.optString("tlt"));
                pushMessage.setMsg(msgJson.optString("msg"));
                pushMessage.setType(msgJson.optString("t"));
                pushMessage.setContent(msgJson.optString("cnt"));
                pushMessage.setVc(msgJson.optInt("vc"));
                pushMessage.setVn(msgJson.optString("vn"));
                pushMessage.setUpgrade(msgJson.optBoolean("up"));
                pushMessage.setPreRead(msgJson.optBoolean("pr"));
                pushMessage.setInMsgCenter(msgJson.optBoolean("imc"));
                pushMessage.setTs(msgJson.optLong("ts"));
                pushMessage.setTtl(msgJson.optLong("ttl"));
                pushMessage.setInterval(msgJson.optLong("it"));
                pushMessage.setRemindCount(msgJson.optInt("rc"));
                pushMessage.setImportant(msgJson.optBoolean("imp"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pushMessage;
    }
}
