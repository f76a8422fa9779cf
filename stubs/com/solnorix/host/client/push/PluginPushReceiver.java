// Stand-in for the host SDK's PluginPushReceiver: a plug-in names its push handlers by key; the
// host delivers a message received under a key to that key's handler.
package com.solnorix.host.client.push;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class PluginPushReceiver {

    protected abstract HashMap<String, PushMessageHandler> getPushHandlers();

    /** Hands a received message to the handler of its key; false when the plug-in has none. */
    public boolean deliver(Context context, Intent intent, String key, String content) {
        HashMap<String, PushMessageHandler> handlers = getPushHandlers();
        PushMessageHandler handler = handlers == null ? null : handlers.get(key);
        if (handler == null) {
            return false;
        }
        handler.onMessageReceived(context, intent, content);
        return true;
    }
}
