/*
 * Remote service, registered through its service annotations, that builds the plugin's driver and
 * company home views for the host and passes resume and visibility events to them. getDriverView
 * and getCompanyView each check the session, then build a new view from the caller's Context,
 * which must be an Activity because of the cast. Each view is kept in a field so later onResume
 * and fragmentVisibleHint calls reach the newest one. setClientId has to run before getCompanyView
 * for the id to reach CompanyMainView; otherwise it receives 0.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.mainview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.DriverHomeMainView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.CompanyMainView;

@PhantomService(name = "com.solnorix.phantom.plugin.gasstation.enterprise/MainView", version = 1)
public class MainViewService {

    private DriverHomeMainView driverView;
    private CompanyMainView companyView;
    private int clientId;

    @RemoteMethod(name = "getDriverView")
    public View getDriverView(Context context) {
        SessionManager.getInstance().checkSession();
        driverView = new DriverHomeMainView((Activity) context, false);
        // Setup runs in a fixed order: views first, then listeners, then data.
        driverView.initViews();
        driverView.bindListeners();
        driverView.loadData();
        return driverView.getRootView();
    }

    @RemoteMethod(name = "getCompanyView")
    public View getCompanyView(Context context) {
        SessionManager.getInstance().checkSession();
        companyView = new CompanyMainView((Activity) context, clientId);
        return companyView.getView();
    }

    @RemoteMethod(name = "onResume")
    public void onActivityResume() {
        // Reloads driver data only once getDriverView has created a view.
        if (driverView != null) {
            driverView.loadData();
        }
    }

    @RemoteMethod(name = "onPause")
    public void onActivityPause() {
    }

    @RemoteMethod(name = "onActivityResult")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @RemoteMethod(name = "setClientId")
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    @RemoteMethod(name = "fragmentVisibleHint")
    public void fragmentVisibleHint(boolean visibleToUser) {
        if (visibleToUser && companyView != null) {
            companyView.refresh();
            companyView.setAdVisible(visibleToUser);
        }
    }
}
