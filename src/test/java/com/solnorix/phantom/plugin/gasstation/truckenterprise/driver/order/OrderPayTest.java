/*
 * Exercises the single-order pay page and the order status page against the test server. Each test
 * signs the driver in. An EventObserver registered in setUp and removed in tearDown collects every
 * tracked event, so tests can check for 1001 on opening and 1002 after a pay or cancel. openOrder
 * and openStatus start a page from a bare host activity and wait until the order number is on
 * screen. pay drives the card-and-password dialog by tapping the first card and feeding digits
 * straight to the keyboard's listener. The cases cover paying, cancelling, server refusals, the
 * payment countdown with its timeout alert, and what the status page shows and offers.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.EventTracker;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.EvaluateActivity;
import com.solnorix.utils.event.EventObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    private Activity host;
    /**
     * Collects the events the observer receives. JUnit creates a new test instance for each test,
     * so each test starts with an empty list.
     */
    private final List<Integer> events = new ArrayList<>();
    private final EventObserver<Integer> observer = events::add;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        EventTracker.getInstance().register(observer);
    }

    @After
    public void tearDown() {
        // Removes the observer so later tests' events do not land in this list.
        EventTracker.getInstance().unregister(observer);
    }

    private GasOrderActivity openOrder(String orderNo) {
        GasOrderActivity.start(host, orderNo);
        GasOrderActivity activity = Robolectric.buildActivity(GasOrderActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waiting for the order number means the assertions read the loaded order, not the empty
        // layout.
        waitFor(() -> shown(activity).contains(orderNo));
        return activity;
    }

    private static String shown(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    private static String shown(Dialog dialog) {
        return screen(dialog.getWindow().getDecorView());
    }

    /** Taps "pay", picks the first card of the dialog's list and types the password on its keyboard. */
    private static void pay(GasOrderActivity activity, String password) throws Exception {
        // On a pending order, rl_action is the pay button.
        activity.findViewById(R.id.rl_action).performClick();
        // The wait also checks for the keyboard, so it ends only on the password dialog and not on
        // whatever other dialog happens to be the latest.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.password_keyboard) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView cards = dialog.findViewById(R.id.rv_list);
        // The cards load after the dialog opens. The view at position 0 exists only once the
        // RecyclerView has laid it out.
        waitFor(() -> cards.getLayoutManager().findViewByPosition(0) != null);
        cards.getLayoutManager().findViewByPosition(0).performClick();
        // getOnKeyboardActionListener is protected on KeyboardView. Reflection with setAccessible
        // fetches the listener the dialog installed, so keys can be sent without touch events.
        Method keys = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        keys.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keyboard = (KeyboardView.OnKeyboardActionListener)
                keys.invoke(dialog.findViewById(R.id.password_keyboard));
        for (char digit : password.toCharArray()) {
            // digit - '0' turns each character into its digit value as the key code, so "123456"
            // sends the codes 1 through 6.
            keyboard.onKey(digit - '0', null);
        }
    }

    @Test
    public void job16_paysAPendingOrderWithACardAndPasswordThenOpensTheReview() throws Exception {
        GasOrderActivity activity = openOrder("GS100001");
        String screen = shown(activity);
        assertTrue(screen, screen.contains("Nanjing Xinjiekou Station") && screen.contains("¥300.00")
                && screen.contains("¥286.54") && screen.contains("00:13:"));
        assertTrue(events.contains(1001));

        pay(activity, "123456");
        waitFor(activity::isFinishing);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("GS100001", review.getStringExtra("orderNo"));
        // After paying, the server records status 20 for the order and card 8001 as the card used.
        assertEquals(20, GasServer.orderStatus("GS100001"));
        assertEquals(8001, GasServer.orderCardId("GS100001"));
        assertTrue(events.contains(1002));
    }

    @Test
    public void job17_cancelsAPendingOrderAndTheStatusPageShowsItCancelled() {
        GasOrderActivity activity = openOrder("GS100001");
        activity.findViewById(R.id.tv_cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shown(confirm).contains("Cancel this order?"));
        confirm.findViewById(R.id.dialog_btn_right).performClick();
        waitFor(activity::isFinishing);
        // After a cancel, the server records status 30.
        assertEquals(30, GasServer.orderStatus("GS100001"));
        assertTrue(events.contains(1002));

        Intent status = shadowOf(activity).getNextStartedActivity();
        // The cancelled order opens the status page. Building it and waiting for "Cancelled" shows
        // that it loads the new status.
        GasOrderStatusActivity page = Robolectric.buildActivity(GasOrderStatusActivity.class, status).setup().get();
        waitFor(() -> shown(page).contains("Cancelled"));
    }

    @Test
    public void aRefusedPaymentStaysWhileToPayAndCloseOrPayRefusalsLeadToTheStatusPage() throws Exception {
        GasOrderActivity first = openOrder("GS100001");
        // Two pages on the same order let one change the server state behind the other.
        GasOrderActivity second = openOrder("GS100001");
        pay(first, "000000");
        waitFor(() -> "Wrong pay password".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the pending main-looper work, so a late finish or a late activity start would show
        // before the next two asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // the second page cancels the order; the first one's payment is then refused
        second.findViewById(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        waitFor(second::isFinishing);
        // The order was cancelled through the second page, so the server refuses this correct
        // password. The first page then finishes and opens the status page instead of staying.
        pay(first, "123456");
        waitFor(first::isFinishing);
        assertEquals(GasOrderStatusActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // cancelling the closed order shows the server's message; its button leads to the status page
        GasOrderActivity third = openOrder("GS100001");
        third.findViewById(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        // Cancelling an order that is already cancelled shows the server's refusal text in an
        // alert.
        waitFor(() -> shown(ShadowDialog.getLatestDialog()).contains("This order cannot be cancelled (Cancelled)"));
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.dialog_btn).performClick();
        // Runs the work the alert's button posted before the page's finish and started intent are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.isFinishing());
        assertEquals(GasOrderStatusActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCountdownRunsInTheServersUnitAndItsEndShowsTheTimeoutAlert() {
        GasOrderActivity activity = openOrder("GS100001");
        Dialog before = ShadowDialog.getLatestDialog();
        // Thirteen minutes after opening at 00:13:xx, the countdown reads 00:00:xx. No new dialog
        // has appeared yet: the latest dialog is still the same object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(13));
        assertTrue(shown(activity), shown(activity).contains("00:00:"));
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // One more minute ends the countdown. The alert it shows cannot be cancelled, and its
        // button closes the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(shown(alert).contains("The payment time for this order has run out."));
        assertTrue(alert.isShowing());
        assertFalse(shadowOf(alert).isCancelable());
        alert.findViewById(R.id.dialog_btn).performClick();
        waitFor(activity::isFinishing);
    }

    private GasOrderStatusActivity openStatus(String orderNo, int orderStatus) {
        GasOrderStatusActivity.start(host, orderNo, orderStatus);
        GasOrderStatusActivity activity = Robolectric.buildActivity(GasOrderStatusActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(activity).contains(orderNo));
        return activity;
    }

    @Test
    public void job18_aRefundedOrderShowsWhatWasPaidAndTheRefundTotal() {
        // The status is passed as 50. The page shows the paid amount ¥292.31, the refund total
        // ¥100.00 and the station, and hides the owner-review block.
        GasOrderStatusActivity activity = openStatus("GS100006", 50);
        String screen = shown(activity);
        assertTrue(screen, screen.contains("Partly refunded") && screen.contains("¥292.31")
                && screen.contains("¥100.00") && screen.contains("Nanjing Fuzimiao Station"));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_owner_evluate).getVisibility());
    }

    @Test
    public void theStatusPageOffersHomeWithTheOwnReviewWhenDoneAndTheReviewWhenToReview() {
        // Status 25 shows the driver's own review with a rating of 5 and a "Back to home" action.
        GasOrderStatusActivity done = openStatus("GS100004", 25);
        String screen = shown(done);
        assertTrue(screen, screen.contains("Completed") && screen.contains("Friendly staff")
                && screen.contains("Good price") && screen.contains("Back to home"));
        assertEquals(5f, ((RatingBar) done.findViewById(R.id.ratingBar)).getRating(), 0f);
        List<String> broadcasts = new ArrayList<>();
        // A receiver on the same LocalBroadcastManager records the finish-all broadcast that the
        // home action sends.
        LocalBroadcastManager.getInstance(done).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("com.solnorix.phantom.plugin.gasstation.truckenterprise.action_finish_all"));
        done.findViewById(R.id.rl_action).performClick();
        waitFor(() -> !broadcasts.isEmpty());
        assertTrue(done.isFinishing());

        // Status 20 shows "To rate". Its action opens the review with is_after_pay false, and the
        // default of true makes a missing extra fail the check.
        GasOrderStatusActivity toReview = openStatus("GS100002", 20);
        assertTrue(shown(toReview).contains("To rate"));
        toReview.findViewById(R.id.rl_action).performClick();
        Intent review = shadowOf(toReview).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), review.getComponent().getClassName());
        assertFalse(review.getBooleanExtra("is_after_pay", true));
    }
}
