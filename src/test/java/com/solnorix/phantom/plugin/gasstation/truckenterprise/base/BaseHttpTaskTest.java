/*
 * Exercises the base HTTP task through two concrete requests against the local GasServer. The
 * first is an OilListRequest that succeeds, then a TruckTeamCountRequest made after sign-out that
 * fails, and finally an OilListRequest cancelled right after execute. Each test first signs the
 * driver in, which starts and reseeds the server. The overridden callbacks record what they
 * receive into fields of the test instance, and waitFor runs the main looper until a field shows
 * the result.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.HostService;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.TruckTeamCountRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.OilType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder.OilListRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpTaskTest {

    /**
     * JUnit creates a new test instance for each test, so this list and failure start empty in
     * every test.
     */
    private final List<List<OilType>> delivered = new java.util.ArrayList<>();
    private String failure;

    private OilListRequest request() {
        // The anonymous TypeToken subclass captures List<OilType> as a full generic Type for the
        // request's result type. super.onSucceed runs before recording, so the base behaviour is
        // kept.
        return new OilListRequest(new HashMap<String, Object>(), new TypeToken<List<OilType>>() { }.getType()) {
            @Override
            public void onSucceed(List<OilType> oilTypes) {
                super.onSucceed(oilTypes);
                delivered.add(oilTypes);
            }

        };
    }

    @Test
    public void aRequestDeliversTheServersBeansOnTheMainThread() {
        TestSupport.signIn(TestSupport.DRIVER);
        request().execute();
        TestSupport.waitFor(() -> !delivered.isEmpty());
        assertFalse(delivered.get(0).isEmpty());
        assertTrue(delivered.get(0).get(0).name.length() > 0);
    }

    @Test
    public void aBusinessErrorReachesOnFailureAndShowsItsMessage() {
        TestSupport.signIn(TestSupport.DRIVER);
        // Signing out after the sign-in makes the request run without the session; the test
        // expects the server's error code in onFailure and a toast from the base class.
        HostService.getInstance().signOut();
        new TruckTeamCountRequest(new HashMap<String, Object>(), Integer.class) {
            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                failure = code;
            }
        }.execute();
        TestSupport.waitFor(() -> failure != null);
        assertEquals("UC00101", failure);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void aCancelledTaskDeliversNothing() throws InterruptedException {
        TestSupport.signIn(TestSupport.DRIVER);
        OilListRequest task = request();
        task.execute();
        task.cancel();
        // The real sleep gives the HTTP thread time to answer. waitFor with a true condition then
        // idles the main looper once, so any delivery already posted would run before the asserts.
        Thread.sleep(500);
        TestSupport.waitFor(() -> true);
        assertTrue(delivered.isEmpty());
        assertNull(failure);
    }
}
