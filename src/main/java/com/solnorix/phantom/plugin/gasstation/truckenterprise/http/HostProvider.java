package com.solnorix.phantom.plugin.gasstation.truckenterprise.http;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.LogUtil;

/**
 * 用于提供各接口Host
 */

public final class HostProvider {

    private static boolean enabled = true;

    private static final HostRegistry debugHosts;
    private static final HostRegistry releaseHosts;

    static {
        // Class loading needs AppContextHolder to already hold a context, and both named string
        // resources must exist, because getString is called with whatever id the lookup returns.
        Context context = AppContextHolder.getContext();
        debugHosts = createDebugHosts(context);
        releaseHosts = createReleaseHosts(context);
    }

    public static boolean getEnabled() {
        return enabled;
    }

    /**
     * The new value takes effect at the next resolveHost call; hosts that were already returned
     * are not changed.
     */
    public static void setEnabled(boolean enabled) {
        HostProvider.enabled = enabled;
    }

    public static class ServiceTag {
        public final String key;

        public ServiceTag(String key) {
            this.key = key;
        }
    }

    public static String getHost(ServiceTag tag) {
        String host = null;
        if (TextUtils.isEmpty(host)) {
            host = resolveHost(tag);
            if (!TextUtils.isEmpty(host) && !host.startsWith("http://") && !host.startsWith("https://")) {
                // 默认都加上http://前缀
                host = "http://" + host;
            }
        }
        LogUtil.d("HostProvider", "getHost " + host);
        return host;
    }

    public static String resolveHost(ServiceTag moduleTag) {
        return selectHost(moduleTag, enabled);
    }

    private static String selectHost(ServiceTag moduleTag, boolean dynamicDebugEnable) {
        String host;
        String key = moduleTag.key;
        if (dynamicDebugEnable) {
            // HostRegistry.pickHost chooses at random among the comma-separated hosts listed for
            // the key, so repeated calls can return different hosts.
            host = debugHosts.pickHost(key);
        } else {
            host = releaseHosts.pickHost(key);
        }
        return host;
    }

    private static HostRegistry createDebugHosts(Context context) {
        int id = getDebugHostsResId(context);
        String hostsInfo = context.getResources().getString(id);
        LogUtil.d("HostProvider", String.format("init debug host %s", hostsInfo));
        return new HostRegistry(hostsInfo);
    }

    private static int getDebugHostsResId(Context context) {
        Resources res = context.getResources();
        // getIdentifier looks the name up at runtime in the app's own package and returns 0 when
        // no such string exists.
        return res.getIdentifier("debug_hosts", "string", context.getPackageName());
    }

    private static HostRegistry createReleaseHosts(Context context) {
        int id = getReleaseHostsResId(context);
        String hostsInfo = context.getResources().getString(id);
        LogUtil.d("HostProvider", String.format("init release host %s", hostsInfo));
        return new HostRegistry(hostsInfo);
    }

    private static int getReleaseHostsResId(Context context) {
        Resources res = context.getResources();
        return res.getIdentifier("release_hosts", "string", context.getPackageName());
    }
}
