// Stand-in for the host SDK's PushMessageHandler: a plug-in's handler for the push messages under
// one key.
package com.solnorix.host.client.push;

import android.content.Context;
import android.content.Intent;

public interface PushMessageHandler {

    void onMessageReceived(Context context, Intent intent, String content);

    void onNotificationClicked(Context context, Intent intent, String content);

    void onNotificationCancelled(Context context, Intent intent, String content);
}
