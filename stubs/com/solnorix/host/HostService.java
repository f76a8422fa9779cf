// Stand-in for the host SDK's HostService: what the host app offers a plug-in - the signed-in
// session, the location fix, the host's preferences, and opening schemes, urls and commands.
// Sign-in is a plain stand-in: the host signs a user in with signIn(...) and out with signOut().
// The location fix comes from a setting: the system property "wllocation.fix" ("lat,lon[,address]",
// the one the location SDK stand-in reads) or setLocation(...). "wlqq://activity/..." schemes go to the RouterService; the rest open as host
// pages (an Intent with action VIEW and the scheme's Uri).
package com.solnorix.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.solnorix.host.router.RouterService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.utils.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class HostService {

    /** Receives the host's answer as text. */
    public interface Callback {
        void onData(String data);
    }

    /** The host's signed-in session. */
    public static final class Session {
        public final long userId;
        public final long companyId;
        public final long sid;
        public final String st;

        public Session(long userId, long companyId, long sid, String st) {
            this.userId = userId;
            this.companyId = companyId;
            this.sid = sid;
            this.st = st;
        }
    }

    private static final HostService instance = new HostService();

    private Session session;
    private String location;

    private HostService() {
    }

    public static HostService getInstance() {
        return instance;
    }

    public synchronized void signIn(long userId, long companyId, long sid, String st) {
        session = new Session(userId, companyId, sid, st);
    }

    public synchronized void signOut() {
        session = null;
    }

    /** The signed-in session, or null when nobody is signed in. */
    public synchronized Session getSession() {
        return session;
    }

    /** The host's session check: true when a user is signed in. */
    public boolean checkSession() {
        return getSession() != null;
    }

    /** The host's environment, from the system property "host.env": "release", "test" or "dev". */
    public String getEnvironment() {
        return System.getProperty("host.env", "release");
    }

    /** Sets the location fix as "lat,lon[,address]"; "" means no fix, null goes back to the system property. */
    public synchronized void setLocation(String latLon) {
        location = latLon;
    }

    /** The current fix as JSON text {"lat":..,"lon":..,"formattedAddress":..}, or null when there is none. */
    public String getLocation() {
        String fix;
        synchronized (this) {
            fix = location != null ? location : System.getProperty("wllocation.fix");
        }
        if (fix == null || fix.trim().isEmpty()) {
            return null;
        }
        String[] parts = fix.split(",", 3);
        try {
            JSONObject json = new JSONObject();
            json.put("lat", Double.parseDouble(parts[0].trim()));
            json.put("lon", Double.parseDouble(parts[1].trim()));
            if (parts.length > 2) {
                json.put("formattedAddress", parts[2].trim());
            }
            return json.toString();
        } catch (RuntimeException | JSONException e) {
            return null;
        }
    }

    /**
     * Asks for a fresh fix; the callback gets {"data":{"lat":..,"lon":..}} on the main thread, or
     * "" when there is no fix.
     */
    public void requestLocation(final Callback callback) {
        final String fix = getLocation();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onData(fix == null ? "" : "{\"data\":" + fix + "}");
            }
        });
    }

    /** A value of the host's preferences. */
    public String getString(String key, String defValue) {
        return AppContextHolder.getContext().getSharedPreferences("host_preferences", Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    public void putString(String key, String value) {
        AppContextHolder.getContext().getSharedPreferences("host_preferences", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    /**
     * Opens a scheme from this context (the application's when null): "wlqq://activity/<path>"
     * schemes the router knows start that Activity; any other scheme opens as a host page.
     */
    public void openScheme(Context context, String scheme) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        Uri uri = Uri.parse(scheme);
        if ("wlqq".equals(uri.getScheme()) && "activity".equals(uri.getHost())) {
            RouterService router = CommunicationServiceManager.getService("RouterService", RouterService.class);
            if (router != null && router.open(context, uri)) {
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a url: http(s) pages in the host's web page, anything else as a scheme. */
    public void openUrl(Context context, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            openScheme(context, "wlqq://activity/common_web?url=" + Uri.encode(url));
        } else {
            openScheme(context, url);
        }
    }

    /** Runs a command url (a scheme or a url); the callback, if any, hears "" once it is done. */
    public void executeCommand(Context context, String command, Callback callback) {
        openUrl(context, command);
        if (callback != null) {
            callback.onData("");
        }
    }
}
