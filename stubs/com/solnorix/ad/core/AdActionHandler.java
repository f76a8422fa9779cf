// Stand-in for the ad service's action handler: a click opens the ad's link, if it has one, with
// an ACTION_VIEW Intent; a shown ad is counted as an impression by AdManager.
package com.solnorix.ad.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solnorix.ad.mode.AdContent;

public class AdActionHandler {

    public void onAdClick(AdContent ad, Activity context) {
        if (ad == null || context == null || TextUtils.isEmpty(ad.link)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
        } catch (ActivityNotFoundException e) {
            // no app handles the link: the click does nothing
        }
    }

    public void onAdShow(AdContent ad) {
        AdManager.countImpression(ad);
    }
}
