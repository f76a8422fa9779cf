// Stand-in for the ad library's banner click callback (the clicked pager position).
package com.solnorix.ad.callback;

public interface AdBannerClickListener {
    void onBannerClick(int position);
}
