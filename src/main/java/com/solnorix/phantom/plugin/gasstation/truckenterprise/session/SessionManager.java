package com.solnorix.phantom.plugin.gasstation.truckenterprise.session;

import android.app.Activity;

import com.solnorix.host.HostService;
import com.solnorix.json.JsonHelper;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.auth.ResultSessionModel;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.LocationInfo;

/**
 * The plug-in's view of the host: its session, location, preferences and environment, and the
 * opening of schemes, urls and commands. Every call goes to the host's HostService, looked up in
 * the service registry on first use.
 */
public final class SessionManager {

    /**
     * Created when the class loads; every caller shares this one instance and its looked-up
     * service.
     */
    private static final SessionManager instance = new SessionManager();

    private HostService hostService;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls look the service up only once. A null result is not
     * kept, so the lookup runs again on the next call.
     */
    private synchronized HostService service() {
        if (hostService == null) {
            hostService = CommunicationServiceManager.getService("HostService", HostService.class);
        }
        return hostService;
    }

    /**
     * Drops the host service looked up so far; the next call looks it up again.
     */
    public synchronized void resetService() {
        hostService = null;
    }

    /**
     * Has the host check its session; true when a user is signed in.
     */
    public boolean checkSession() {
        return service().checkSession();
    }

    public boolean isLoggedIn() {
        // Only checks whether the host holds a session object. Unlike checkSession, it does not
        // ask the host to check anything.
        return service().getSession() != null;
    }

    /**
     * The session's sid and st, or null when nobody is signed in.
     */
    public ResultSessionModel getSession() {
        HostService.Session session = service().getSession();
        if (session == null) {
            return null;
        }
        // A new model on each call, so changing it does not change the host's session.
        ResultSessionModel model = new ResultSessionModel();
        model.setSid(session.sid);
        model.setSt(session.st);
        return model;
    }

    /**
     * 0 when nobody is signed in.
     */
    public long getUserId() {
        // Each call fetches the session again, so a user id and a company id read in two calls can
        // come from different sessions if the login changes in between.
        HostService.Session session = service().getSession();
        return session == null ? 0 : session.userId;
    }

    /**
     * 0 when nobody is signed in.
     */
    public long getCompanyId() {
        HostService.Session session = service().getSession();
        return session == null ? 0 : session.companyId;
    }

    /**
     * The host's current fix, or null when it has none.
     */
    public LocationInfo getLocationInfo() {
        String json = service().getLocation();
        // A null json gives null without parsing.
        return json == null ? null : JsonHelper.getInstance().fromJson(json, LocationInfo.class);
    }

    /**
     * The callback gets {"data":{location}} on the main thread, or "" when there is no fix.
     */
    public void requestLocation(HostService.Callback callback) {
        service().requestLocation(callback);
    }

    /**
     * A value of the host's preferences, e.g. "LOCAL_MAP".
     */
    public String getString(String key, String defValue) {
        return service().getString(key, defValue);
    }

    public boolean isTestEnv() {
        // Exact, case-sensitive match. Any other value, null included, is neither test nor dev.
        return "test".equals(service().getEnvironment());
    }

    public boolean isDevelopmentEnv() {
        return "dev".equals(service().getEnvironment());
    }

    public void openScheme(String scheme) {
        service().openScheme(null, scheme);
    }

    public void openScheme(Activity activity, String scheme) {
        service().openScheme(activity, scheme);
    }

    public void openUrl(String url) {
        service().openUrl(null, url);
    }

    public void openUrl(Activity activity, String url) {
        service().openUrl(activity, url);
    }

    public void executeCommand(String command, HostService.Callback callback) {
        service().executeCommand(null, command, callback);
    }
}
