// Stand-in for the ad library's banner click callback (the clicked ad's index in the list).
package com.solnorix.ad.callback;

public interface AdBannerClickListener {
    void onBannerClick(int position);
}
