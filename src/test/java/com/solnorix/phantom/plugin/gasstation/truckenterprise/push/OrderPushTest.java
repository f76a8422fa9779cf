/*
 * Robolectric tests for order pushes: GasPushHandler.deliver gets the push JSON and may start
 * GasOrderActivity for the order number nested inside it. The tests run as a signed-in driver
 * against the GasServer test data. One test keeps an order page open and feeds it a second order
 * through newIntent, then advances the main looper past the first order's deadline. Another checks
 * that GasOrderLauncher skips repeated opens of recent orders.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.push;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.solnorix.host.HostService;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.GasOrderLauncher;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.GasOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
    }

    /** A push as the host receives it: the order number nested in cnt -> d (JSON text) -> o. */
    private static String message(String orderNo) {
        // Each nesting level is a JSON string, so the quotes are escaped once in cnt and again
        // inside d; message("X") gives cnt = {"d":"{\"o\":\"X\"}"}.
        return "{\"id\":\"71\",\"tlt\":\"Gas order\",\"msg\":\"Your order is waiting\",\"t\":\"gs\","
                + "\"cnt\":\"{\\\"d\\\":\\\"{\\\\\\\"o\\\\\\\":\\\\\\\"" + orderNo + "\\\\\\\"}\\\"}\"}";
    }

    private void push(String extra) {
        // Delivered with the application context, an empty intent and the push type "gs".
        new GasPushHandler().deliver(app, new Intent(), "gs", extra);
    }

    @Test
    public void job19_aGasPushOpensItsOrderInANewTask() {
        push(message("GS100001"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GasOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("GS100001", intent.getStringExtra("orderNo"));
        // The page is started from the application context, not from an Activity, so the intent
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        GasOrderActivity page = Robolectric.buildActivity(GasOrderActivity.class, intent).setup().get();
        waitFor(() -> screen(page.getWindow().getDecorView()).contains("¥286.54"));
    }

    /** Taps pay and waits for the pay dialog to show the amount; closes it again. */
    private static void payDialogShows(GasOrderActivity page, String amount) {
        page.findViewById(R.id.rl_action).performClick();
        // Polls until a dialog is showing and shows the amount. Dismissing it afterwards makes the
        // next call wait for a newly shown dialog rather than match this one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(amount));
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void aPushForAnotherOrderShowsItOnTheOrderPageInFront() throws Exception {
        // The page is built directly for GS100001, as if it were already in front.
        ActivityController<GasOrderActivity> page = Robolectric.buildActivity(GasOrderActivity.class,
                new Intent(app, GasOrderActivity.class).putExtra("orderNo", "GS100001")).setup();
        waitFor(() -> screen(page.get().getWindow().getDecorView()).contains("¥286.54"));
        payDialogShows(page.get(), "¥286.54");

        // a station's POS enters a second unpaid order (15 minutes to pay, GS100001 has 14)
        String second = GasServer.createOrderFromCode(TestSupport.payCode(), 1002, "1", 26000, false);
        push(message(second));
        // The push's started intent goes to the page already open, which must switch to the second
        // order's ¥248.33.
        page.newIntent(shadowOf(app).getNextStartedActivity());
        waitFor(() -> screen(page.get().getWindow().getDecorView()).contains("¥248.33"));
        payDialogShows(page.get(), "¥248.33");

        // GS100001's deadline passes: the second order still has time, so no timeout shows
        Dialog pay = ShadowDialog.getLatestDialog();
        // 14 min 10 s passes GS100001's 14 minutes; the second order has about 50 s of its 15
        // minutes left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14).plusSeconds(10));
        // The latest dialog is still the pay dialog, so no timeout dialog was shown.
        assertSame(pay, ShadowDialog.getLatestDialog());
        assertTrue(screen(page.get().getWindow().getDecorView()).contains("00:00:"));
    }

    @Test
    public void signedOutOrWithoutAnOrderNumberAPushOpensNothing() {
        // Three pushes that must open nothing: d without an order number, text that is not JSON,
        // and a valid push after sign-out. No exception may escape deliver.
        push("{\"id\":\"72\",\"cnt\":\"{\\\"d\\\":\\\"{}\\\"}\"}");
        push("not json");
        HostService.getInstance().signOut();
        push(message("GS100008"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLauncherSwallowsOneRepeatOfItsLastTenOrders() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GasOrderLauncher launcher = GasOrderLauncher.getInstance();
        // Of the three opens of R-1, the first two start the page and the third starts nothing.
        launcher.openOrder(host, "R-1");
        launcher.openOrder(host, "R-1");
        launcher.openOrder(host, "R-1");
        assertEquals("R-1", shadowOf(host).getNextStartedActivity().getStringExtra("orderNo"));
        assertEquals("R-1", shadowOf(host).getNextStartedActivity().getStringExtra("orderNo"));
        assertNull(shadowOf(host).getNextStartedActivity());

        // R-1 is remembered again; ten newer orders push it out, so it opens at once
        for (int i = 2; i <= 11; i++) {
            launcher.openOrder(host, "R-" + i);
        }
        // Drops the ten starts above so that the next check sees only R-1.
        shadowOf(host).clearNextStartedActivities();
        launcher.openOrder(host, "R-1");
        assertEquals("R-1", shadowOf(host).getNextStartedActivity().getStringExtra("orderNo"));
        // R-11 was the latest order opened, so opening it again in a new task starts nothing.
        launcher.openOrderInNewTask(app, "R-11");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
