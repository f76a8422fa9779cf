/*
 * Drives CodeActivity in Robolectric, with a bare Activity as the launcher and the local GasServer
 * as the backend. open starts the page and waits for the QR drawable. poll advances the main
 * looper clock 5 s so the page's order check fires, then waits for the activity it starts. The
 * tests cover the QR size and full brightness, an order made from the current pay code opening
 * either the order page or the review page, polling stopping when the session is lost and resuming
 * once a new code is loaded, and the closing event and offline path.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.solnorix.host.HostService;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.EventTracker;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.activity.NetWorkErrorActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.EvaluateActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.GasOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

    private Activity host;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
        // host only launches pages; Robolectric records the intents it starts instead of running
        // them.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the pay code as the home header does and waits for the QR image. */
    private CodeActivity open() {
        CodeActivity.startCodeActivity(host);
        // The recorded intent is consumed and the page is built by hand from it.
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_member_code);
        // The QR image arrives only after the code request answers on the HTTP thread, so the
        // drawable stays null until waitFor has run the looper enough.
        waitFor(() -> qr.getDrawable() != null);
        return activity;
    }

    /** Lets the 5 s order poll run and waits for the page it opens. */
    private static Intent poll(Activity activity) {
        // idleFor moves the main looper's clock forward 5 s and runs the delayed posts that fall
        // due in that time; waitFor then lets the poll's HTTP answer come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void job12_showsTheQrCodeAndOpensTheOrderTheStationMakes() {
        CodeActivity activity = open();
        ImageView qr = activity.findViewById(R.id.iv_member_code);
        // Expected QR width is three quarters of the screen width in integer math; for example,
        // 480 px gives 480 * 3 / 4 = 360.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        assertEquals(width, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // Only the final flag differs in effect from the next test's call: false here leads to the
        // order page, true there leads to the review page.
        String orderNo = GasServer.createOrderFromCode(GasServer.currentPayCode(TestSupport.DRIVER), 1001, "1", 20000,
                false);
        Intent order = poll(activity);
        assertEquals(GasOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(orderNo, order.getStringExtra("orderNo"));
        // The code page closes itself once it has opened the order.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOrderPaidAtThePosOpensTheReview() {
        CodeActivity activity = open();
        String orderNo = GasServer.createOrderFromCode(GasServer.currentPayCode(TestSupport.DRIVER), 1002, "1", 10000,
                true);
        Intent review = poll(activity);
        assertEquals(EvaluateActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(orderNo, review.getStringExtra("orderNo"));
    }

    @Test
    public void aLostSessionStopsThePollingUntilTheNextCode() {
        CodeActivity activity = open();
        String[] session = GasServer.session(TestSupport.DRIVER);
        HostService.getInstance().signOut();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // hasCode is read by reflection; after sign-out, the poll that falls due in those 5 s
        // fails and the page clears it.
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(activity, "hasCode"));
        HostService.getInstance().signIn(TestSupport.DRIVER, Long.parseLong(session[2]), Long.parseLong(session[0]),
                session[1]);
        GasServer.createOrderFromCode(GasServer.currentPayCode(TestSupport.DRIVER), 1001, "1", 20000, false);
        // Another 11 s of looper time plus 1.5 s of real waiting open nothing, even though an
        // order now exists, which shows polling has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // With 44 s more, the clock has moved 5 + 11 + 44 = 60 s since open returned. The page
        // then holds a code again, and the pending order's page opens on the next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        waitFor(() -> (Boolean) ReflectionHelpers.getField(activity, "hasCode"));
        assertEquals(GasOrderActivity.class.getName(), poll(activity).getComponent().getClassName());
    }

    @Test
    public void offlineOpensTheNetworkPageAndEvent1001ClosesTheCode() {
        CodeActivity activity = open();
        // Tracking event 1001 must close the open code page at once.
        EventTracker.getInstance().track(1001);
        assertTrue(activity.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, startCodeActivity opens NetWorkErrorActivity instead of the code
        // page.
        shadowOf(cm).setActiveNetworkInfo(null);
        CodeActivity.startCodeActivity(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NetWorkErrorActivity.class.getName(), next.getComponent().getClassName());
        Activity offline = Robolectric.buildActivity(NetWorkErrorActivity.class, next).setup().get();
        // The offline page must show the no-network tip and no other text.
        assertEquals(offline.getString(R.string.no_network_tip), screen(offline.getWindow().getDecorView()));
    }
}
