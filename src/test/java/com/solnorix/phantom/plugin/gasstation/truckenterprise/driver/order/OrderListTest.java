/*
 * Drives the driver's order list screen under Robolectric against the test server. Each test signs
 * the driver in, starts the list from a bare host activity and waits for tab pages to fill. The
 * helpers reach into the ViewPager's fragments, rebuild every order row from the wrapped
 * GasOrderListAdapter and flatten the rows to text with TestSupport.screen, so assertions compare
 * what the user would read. The tests cover paging with a failed load retried through the footer,
 * the red dots on the tabs, the per-tab filters, which page a row opens, and how the list reacts
 * to event 1002, a refused reload and the finish-all broadcast.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.EventTracker;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.EvaluateActivity;
import com.solnorix.host.HostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * A plain started activity that only acts as the launcher: the start() helpers record their
     * intent on it, and the screen under test is built from that recorded intent.
     */
    private Activity host;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private GasOrderListActivity openList() {
        // Under Robolectric start() only records the intent on host. Building from
        // getNextStartedActivity runs the real activity through setup, which lays out its views
        // and begins the first loads.
        GasOrderListActivity.start(host);
        return Robolectric.buildActivity(GasOrderListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static ListView list(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.vp_order);
        // A tab whose fragment has no view yet yields null here, and rows() then reports zero rows
        // instead of failing.
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return root == null ? null : (ListView) root.findViewById(R.id.lv_gas_order);
    }

    /** The rows of a tab's list as the list draws them. */
    private static List<View> rows(Activity activity, int page) {
        List<View> rows = new ArrayList<>();
        ListView list = list(activity, page);
        if (list != null) {
            // The ListView's adapter is a HeaderViewListAdapter because of the footer. Unwrapping
            // it counts only order rows, so the footer never appears in the result.
            GasOrderListAdapter adapter = (GasOrderListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView makes each row a fresh view instead of a recycled on-screen
                // child. This lets rows outside the visible area be read too.
                rows.add(adapter.getView(i, null, list));
            }
        }
        return rows;
    }

    /**
     * Puts each row on its own line and turns newlines inside a row into spaces. A contains check
     * can then match text spread over a row's views, such as "To pay Nanjing Xinjiekou Station".
     */
    private static String shown(List<View> rows) {
        StringBuilder out = new StringBuilder();
        for (View row : rows) {
            out.append(screen(row).replace('\n', ' ')).append('\n');
        }
        return out.toString();
    }

    /**
     * Returns the first row whose flattened text contains text, or null. The waits poll on that
     * null until a matching row appears.
     */
    private static View row(Activity activity, int page, String text) {
        for (View row : rows(activity, page)) {
            if (screen(row).replace('\n', ' ').contains(text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * tab is the id of a tab view. The result is true when the red dot inside that tab is visible.
     */
    private static boolean dot(Activity activity, int tab) {
        return activity.findViewById(tab).findViewById(R.id.iv_red_dot).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the tab, then waits until its page holds exactly count rows before reading them.
     * Without the wait, the text could be taken from a page that is still loading.
     */
    private static String openTab(Activity activity, int tab, int page, int count) {
        activity.findViewById(tab).performClick();
        waitFor(() -> rows(activity, page).size() == count);
        return shown(rows(activity, page));
    }

    @Test
    public void job15_eachTabListsItsOrdersUnderRedDots() {
        GasOrderListActivity activity = openList();
        // Both the pay and evaluate dots must be lit before the "all" tab (page 0) shows its first
        // page of 15 orders.
        waitFor(() -> dot(activity, R.id.tv_order_pay) && dot(activity, R.id.tv_order_evaluate)
                && rows(activity, 0).size() == 15);
        String all = shown(rows(activity, 0));
        assertTrue(all, all.contains("To pay") && all.contains("Closed"));
        // The next page fails once (no session); the footer, tapped, asks for the same page again.
        String[] session = GasServer.session(TestSupport.DRIVER);
        HostService.getInstance().signOut();
        int toasts = ShadowToast.shownToastCount();
        // Selecting position 15, past the 15 loaded rows, triggers the next-page request. Because
        // the driver is signed out, that request fails and a toast raises the count above toasts.
        list(activity, 0).setSelection(15);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        HostService.getInstance().signIn(TestSupport.DRIVER, Long.parseLong(session[2]), Long.parseLong(session[0]),
                session[1]);
        ListView list = list(activity, 0);
        // list.getAdapter() is the HeaderViewListAdapter here, so its last item is the footer.
        // Clicking it requests the same page again, and with the session back it adds 3 rows: 15 +
        // 3 = 18.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> rows(activity, 0).size() == 18);

        // Pages 1 to 4 are the pay, evaluate, done and refund tabs, holding 1, 2, 11 and 3 orders.
        // Opening the pay tab clears its red dot.
        String pay = openTab(activity, R.id.tv_order_pay, 1, 1);
        assertTrue(pay, pay.contains("To pay Nanjing Xinjiekou Station") && pay.contains("¥286.54 Pay"));
        assertFalse(dot(activity, R.id.tv_order_pay));
        String evaluate = openTab(activity, R.id.tv_order_evaluate, 2, 2);
        assertTrue(evaluate, evaluate.contains("Nanjing Gulou Station") && evaluate.contains("¥240.85 Rate"));
        String done = openTab(activity, R.id.tv_order_done, 3, 11);
        // Counts the occurrences of "Completed" as pieces minus one, so 11 occurrences give 12
        // pieces. This holds because shown ends every row with a newline, so the last piece is
        // never empty and split never drops it.
        assertEquals(done, 11, done.split("Completed").length - 1);
        String refund = openTab(activity, R.id.tv_order_refund, 4, 3);
        assertTrue(refund, refund.contains("¥202.56") && refund.contains("¥100.00") && refund.contains("¥143.27"));
    }

    @Test
    public void aRowOpensThePagePickedByTheOrderStatus() {
        GasOrderListActivity activity = openList();
        waitFor(() -> rows(activity, 0).size() == 15);
        // A "To pay" row opens the order page for GS100001.
        row(activity, 0, "To pay").performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(GasOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("GS100001", pay.getStringExtra("orderNo"));

        // In the evaluate row, the action button opens the review with is_after_pay set to false.
        // The default of true in getBooleanExtra makes the check fail if the extra is missing.
        row(activity, 0, "Gulou Station").findViewById(R.id.tv_go_pay).performClick();
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("GS100002", evaluate.getStringExtra("orderNo"));
        assertFalse(evaluate.getBooleanExtra("is_after_pay", true));

        // Tapping the completed row for ¥477.56 opens the status page and passes status 25. The
        // default of 0 makes the check fail if the extra is missing.
        row(activity, 0, "¥477.56").performClick();
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(GasOrderStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("GS100004", status.getStringExtra("orderNo"));
        assertEquals(25, status.getIntExtra("orderStatus", 0));
    }

    @Test
    public void theListReloadsOn1002ShowsEmptyWhenRefusedAndClosesOnFinishAll() {
        GasOrderListActivity activity = openList();
        waitFor(() -> rows(activity, 0).size() == 15 && rows(activity, 1).size() == 1);
        // Changes GS100002 on the server only. The list shows "Refunds ¥50.00" once it reloads.
        GasServer.refundOrder("GS100002", 40, 5000);
        // Event 1002 triggers the reload of the open list, as the wait for the refunded row shows.
        EventTracker.getInstance().track(1002);
        waitFor(() -> row(activity, 0, "Refunds ¥50.00") != null);

        // Signed out, the next reload of the pay tab is refused. The tab then empties and shows
        // its no-message view.
        HostService.getInstance().signOut();
        EventTracker.getInstance().track(1002);
        waitFor(() -> rows(activity, 1).isEmpty());
        View page = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_order)).getAdapter()).getItem(1).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_msg).getVisibility());

        // The finish-all local broadcast closes the list.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.solnorix.phantom.plugin.gasstation.truckenterprise.action_finish_all"));
        waitFor(activity::isFinishing);
    }
}
