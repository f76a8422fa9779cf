/*
 * Covers the driver's oil-card list and card detail pages against the local GasServer. Pages open
 * either through OilCardListActivity.start, whose Intent is taken from the host's shadow, or
 * through an Intent built with the oilCardId extra. The detail page's month row is answered by
 * hand with a MonthPickerActivity result. Paging is driven with TestSupport.drag on the refresh
 * layout. Choice mode, set by the IsChoice extra, turns a row tap into a result for the caller
 * instead of opening a detail page.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.activity.MonthPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier gives the lists room to lay out many rows at once, which row and
 * findViewByPosition rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DriverOilCardTest {

    private Activity host;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
        // A plain Activity used as the caller, whose started Intents the helpers read.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private OilCardListActivity openList() {
        OilCardListActivity.start(host);
        return Robolectric.buildActivity(OilCardListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String shown(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    private static void waitShown(Activity activity, String text) {
        try {
            // On timeout, the AssertionError is replaced with one that prints the whole screen
            // text, showing what was there instead.
            waitFor(() -> shown(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in:\n" + shown(activity));
        }
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Returns the laid-out view at that adapter position, or null when that row is not on
        // screen.
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void job9_listsTheDriversCardsAndOpensOne() {
        OilCardListActivity activity = openList();
        // Waits for the first card value to appear before checking the rest of the list.
        waitShown(activity, "800.00");
        String screen = shown(activity);
        assertTrue(screen, screen.contains("1200.00") && screen.contains("50.00"));
        // The holder's name and phone number sit side by side in the screen text.
        assertTrue(screen, screen.contains("Zhang Wei13800000001"));
        row(activity, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverOilCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is card 8001, which is passed to the detail page as the oilCardId long extra.
        assertEquals(8001, detail.getLongExtra("oilCardId", -1));
    }

    private DriverOilCardDetailActivity openDetail(long cardId) {
        Intent intent = new Intent(host, DriverOilCardDetailActivity.class).putExtra("oilCardId", cardId);
        DriverOilCardDetailActivity activity = Robolectric.buildActivity(DriverOilCardDetailActivity.class, intent)
                .setup().get();
        // FP30001 is a record of the current month, so its presence marks the end of the first
        // load.
        waitShown(activity, "FP30001");
        return activity;
    }

    /** Taps the month row and answers the picker it opens with the given month. */
    private static void pickMonth(Activity activity, Calendar month) {
        // Row 1 of the detail list holds the month filter.
        row(activity, 1).findViewById(R.id.ll_fifter_layout).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonthPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer carries a 1-based month, so Calendar's 0-based MONTH gets +1. For
        // example, March has MONTH 2 and is sent as 3.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("select_year", month.get(Calendar.YEAR)).putExtra("select_month", month.get(Calendar.MONTH) + 1));
    }

    private static String monthName(Activity activity, Calendar month) {
        // The 0-based Calendar month indexes the month-name resource array directly.
        return activity.getResources().getStringArray(R.array.month)[month.get(Calendar.MONTH)];
    }

    @Test
    public void job10_showsTheMonthAndReloadsAnotherPickedMonth() {
        DriverOilCardDetailActivity activity = openDetail(8001);
        // The card amount and this month's ¥1000.00 total are shown on load.
        assertTrue(shown(activity).contains("1200.00\n") && shown(activity).contains("¥1000.00"));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        pickMonth(activity, last);
        // The current month's record disappears once the earlier month has loaded.
        waitFor(() -> !shown(activity).contains("FP30001"));
        String screen = shown(activity);
        // Last month shows no recharges for this card.
        assertTrue(screen, screen.contains(monthName(activity, last)) && screen.contains("Recharged:\n¥0.00"));
    }

    /** Card 8001 pays 16 more orders this month, so the month has two pages. */
    @Test
    public void aRefreshAfterTheMonthsLastPagePagesAgain() throws Exception {
        String code = TestSupport.payCode();
        for (int i = 0; i < 16; i++) {
            // 16 more paid orders on card 8001 give this month more than one page of 15 rows.
            GasServer.createOrderFromCode(code, 1001, "1", 1000, true);
        }
        Intent intent = new Intent(host, DriverOilCardDetailActivity.class).putExtra("oilCardId", 8001L);
        DriverOilCardDetailActivity activity = Robolectric.buildActivity(DriverOilCardDetailActivity.class, intent)
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        View layout = activity.findViewById(R.id.srl_layout);
        // 17 rows are expected: two leading rows plus the first page of 15.
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 15);
        list.scrollToPosition(16);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls to the last row, then drags upward to load the next page.
        TestSupport.drag(layout, 300, 200, 100, 100);
        waitFor(() -> list.getAdapter().getItemCount() > 2 + 15);
        int all = list.getAdapter().getItemCount();

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A pull at the top refreshes back to the first page. Loading onward must then reach the
        // same total as before.
        TestSupport.drag(layout, 100, 120, 200, 300, 300);
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 15);
        list.scrollToPosition(16);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.drag(layout, 300, 200, 100, 100);
        waitFor(() -> list.getAdapter().getItemCount() == all);
    }

    @Test
    public void aLaterMonthThanNowIsIgnored() {
        DriverOilCardDetailActivity activity = openDetail(8001);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // A month later than now is ignored, so the current month and its FP30001 record stay on
        // screen.
        pickMonth(activity, next);
        shadowOf(Looper.getMainLooper()).idle();
        String screen = shown(activity);
        assertTrue(screen, screen.contains(monthName(activity, Calendar.getInstance())) && screen.contains("FP30001"));
    }

    @Test
    public void aDriverWithoutCardsSeesTheEmptyRow() {
        TestSupport.signIn(10004);
        OilCardListActivity activity = openList();
        // User 10004 has no cards. The empty message is read from resources so that it matches the
        // page.
        waitShown(activity, activity.getString(R.string.empty_oil_cards));
    }

    @Test
    public void job11_aChoiceReturnsTheTappedCard() {
        // The IsChoice extra switches the list into picking mode.
        Intent intent = new Intent(host, OilCardListActivity.class).putExtra("IsChoice", true);
        OilCardListActivity activity = Robolectric.buildActivity(OilCardListActivity.class, intent).setup().get();
        waitShown(activity, "800.00");
        row(activity, 2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Row 2 is card 8004. It is returned as JSON in the result extra, and the list then
        // closes.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("result").contains("\"id\":8004"));
        assertTrue(activity.isFinishing());
    }
}
