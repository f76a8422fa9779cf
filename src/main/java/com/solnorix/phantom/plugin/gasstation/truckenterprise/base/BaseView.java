/*
 * Lets BasePresenter register itself with a view and reach its Activity.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.base;

import android.app.Activity;

public interface BaseView {
    void setPresenter(BasePresenter presenter);
    Activity getActivity();
}
