/*
 * Checks how service keys become base addresses: with the debug host table every known key maps to
 * the same local server and an unknown tag gives null, while a HostRegistry parses a
 * "KEY=host,host;KEY=host" string, trims the spaces, picks among the hosts listed for a key and
 * keeps the last value when a key repeats.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostProviderTest {

    @Test
    public void everyServiceKeyResolvesToThisMachineFromDebugHosts() {
        assertEquals("http://localhost:18080", HostProvider.getHost(ServiceKeys.jyzService));
        assertEquals("http://localhost:18080", HostProvider.getHost(ServiceKeys.gatherService));
        assertEquals("http://localhost:18080", HostProvider.getHost(ServiceKeys.ucService));
        assertEquals("http://localhost:18080", HostProvider.getHost(ServiceKeys.enterpriseService));
        // A tag outside the known keys gets null rather than a default host.
        assertNull(HostProvider.getHost(new HostProvider.ServiceTag("NONE")));
    }

    @Test
    public void registryIgnoresSpacesPicksFromTheListAndLetsALaterKeyWin() {
        HostRegistry registry = new HostRegistry(" JYZ = a.example , b.example ; UC=u1 ; UC=u2");
        // Twenty picks make it likely that both hosts get returned, but the loop only asserts that
        // each pick comes from the list, not any order or spread.
        for (int i = 0; i < 20; i++) {
            String host = registry.pickHost("JYZ");
            assertTrue(host, host.equals("a.example") || host.equals("b.example"));
        }
        assertEquals("u2", registry.pickHost("UC"));
        assertNull(registry.pickHost("GATHER"));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void anEntryWithoutEqualsSignIsRejected() {
        // An entry without "=" fails while the constructor parses the string, not on a later pick.
        new HostRegistry("JYZ");
    }
}
