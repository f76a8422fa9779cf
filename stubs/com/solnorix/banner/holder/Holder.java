// Stand-in for the banner library's page holder: makes one page view and fills it with one item.
package com.solnorix.banner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
