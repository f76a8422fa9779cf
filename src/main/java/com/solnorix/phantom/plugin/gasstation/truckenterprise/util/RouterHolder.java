/*
 * Holds the host's RouterService, fetched once when the class loads.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import com.solnorix.host.router.RouterService;
import com.solnorix.phantom.communication.CommunicationServiceManager;

/**
 * RouterService封装
 *
 */
public final class RouterHolder {

    public static final RouterService routerService;

    static {
        routerService = CommunicationServiceManager.getService("RouterService", RouterService.class);
        // If the service is absent, class initialization throws, so any first use of this class
        // fails.
        if (routerService == null) {
            throw new NullPointerException("RouterService can't null");
        }
    }

    /**
     * Returns the same instance as the public field.
     */
    public static RouterService getRouterService() {
        return routerService;
    }
}
