/*
 * Robolectric tests for the oil card list page and the allot page it opens, run as a signed-in
 * driver against the GasServer test data. Each test opens the list through
 * ManageOilCardActivity.start from a plain host Activity and builds the page from the recorded
 * intent. The helpers read back the last four digits of each shown card number, tap rows in the
 * latest popup and type into amount fields. Loading is asynchronous, so each check polls with
 * waitFor. Balances are then asserted on the rendered text or on GasServer, in fen.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solnorix.host.HostService;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.DataChangeNotifier;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.CarOilCardDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.texts;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier lets the lists lay out all their rows; row() relies on
 * findViewByPosition, which returns null for a row that is not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ManageCardsTest {

    /**
     * Robolectric records the intent this Activity starts and does not launch it; openList turns
     * that intent into the real page.
     */
    private Activity host;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ActivityController<ManageOilCardActivity> openList() {
        // start() only records the intent on the host; getNextStartedActivity takes it off the
        // queue, so the page gets the same extras a real launch would pass, and setup() runs it
        // through create, start and resume.
        ManageOilCardActivity.start(host);
        return Robolectric.buildActivity(ManageOilCardActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** The last four digits of the card numbers the list shows, top to bottom. */
    private static List<String> cards(Activity activity) {
        List<String> shown = new ArrayList<>();
        for (String text : texts(activity.findViewById(R.id.rv_list))) {
            // Rows that do not carry a card number are skipped, e.g. "Card no. 6000008006" gives
            // "8006".
            if (text.startsWith("Card no. ")) {
                shown.add(text.substring(text.length() - 4));
            }
        }
        return shown;
    }

    private static void waitCards(Activity activity, String... ids) {
        try {
            // The comparison is order-sensitive, so one call checks both the filter and the sort;
            // on timeout, the rethrown error shows both the expected and the shown cards.
            waitFor(() -> cards(activity).equals(Arrays.asList(ids)));
        } catch (AssertionError e) {
            throw new AssertionError(Arrays.toString(ids) + " not shown: " + cards(activity));
        }
    }

    /** Taps the row of the latest popup (the filter menus and the car group selector) showing the text. */
    private static void pick(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_menu);
        // The filter menus hold their rows in lv_menu; the car group selector uses
        // lv_data_selector.
        if (list == null) {
            list = popup.getContentView().findViewById(R.id.lv_data_selector);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter so that its text can be read, and the first
            // row whose text begins with the given text wins.
            View row = list.getAdapter().getView(i, null, list);
            if (screen(row).startsWith(text)) {
                // Rows without their own click listener return false here, so the tap goes through
                // the list's item click listener instead.
                if (!row.performClick()) {
                    list.performItemClick(row, i, i);
                }
                return;
            }
        }
        throw new AssertionError(text + " not in the popup");
    }

    private static View row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        // Null when that position is not laid out, which dispatch() polls on.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void amount(Activity activity, int position, String text) {
        ((EditText) row(activity, R.id.rv_card_list, position).findViewById(R.id.et_amount)).setText(text);
    }

    /**
     * Asserts that the dispatch button opens AllotAmountActivity with oil_card_type 1; a missing
     * extra reads as 0 and fails. It returns once two card rows have loaded.
     */
    private AllotAmountActivity dispatch(Activity list) {
        list.findViewById(R.id.tv_dispatch).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("oil_card_type", 0));
        AllotAmountActivity allot = Robolectric.buildActivity(AllotAmountActivity.class, intent).setup().get();
        waitFor(() -> row(allot, R.id.rv_card_list, 1) != null);
        return allot;
    }

    @Test
    public void job25_filtersTheCardsByTypeAndGroupAndSortsThemByBalance() {
        ManageOilCardActivity activity = openList().get();
        // The default order, before any filter: 8006 at the top down to 8001.
        waitCards(activity, "8006", "8005", "8004", "8003", "8002", "8001");

        activity.findViewById(R.id.tv_oil_card_type).performClick();
        pick("Driver cards");
        waitCards(activity, "8006", "8005", "8004");

        activity.findViewById(R.id.tv_balance_type).performClick();
        pick("Balance: high to low");
        // High to low puts 8004 first, and its 800.00 balance must be on screen.
        waitCards(activity, "8004", "8005", "8006");
        assertTrue(screen(activity.findViewById(R.id.rv_list)).contains("800.00"));

        // The group popup opens once the groups have come; until then the sort menu is the latest popup.
        PopupWindow sortMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        activity.findViewById(R.id.tv_car_group).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != sortMenu);
        // The first pick chooses the team in the selector; the second picks the group from the
        // rows that follow.
        pick("Team 1");
        pick("Team 1 group A");
        // The chosen group has no driver cards, so the empty view shows.
        waitFor(() -> activity.findViewById(R.id.ll_empty_oil_cards).getVisibility() == View.VISIBLE);

        // Changing the card type keeps the group filter: only the group's car cards 8001 and 8002
        // remain, and the panel still names the group.
        activity.findViewById(R.id.tv_oil_card_type).performClick();
        pick("Car cards");
        waitCards(activity, "8001", "8002");
        assertTrue(screen(activity.findViewById(R.id.ll_filter_panel)).contains("Team 1 group A"));
    }

    @Test
    public void job26_allotsToTwoCardsFromTheCompanyBalance() {
        // The controller is kept so that the allot page's return intent can be delivered to this
        // same list instance.
        ActivityController<ManageOilCardActivity> controller = openList();
        ManageOilCardActivity list = controller.get();
        waitCards(list, "8006", "8005", "8004", "8003", "8002", "8001");
        AllotAmountActivity allot = dispatch(list);

        // Rows 0 and 1 receive 100 and 0.50 yuan.
        amount(allot, 0, "100");
        amount(allot, 1, "0.5");
        allot.findViewById(R.id.right_btn_container).performClick();

        waitFor(allot::isFinishing);
        // On success, the allot page finishes and starts the list again; newIntent hands that
        // intent to the existing list, which must then show the new balance.
        Intent back = shadowOf(allot).getNextStartedActivity();
        assertEquals(ManageOilCardActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        waitFor(() -> screen(list.findViewById(R.id.rv_list)).contains("300.50"));
        // In fen, 500000 − 10000 − 50 = 489950: the company pays the 100.00 and the 0.50. Card
        // 8005 reaches 30050, shown as "300.50", and 8004 is unchanged.
        assertEquals(500000 - 10000 - 50, GasServer.companyBalance(501));
        assertEquals(10000, GasServer.cardBalance(8006));
        assertEquals(30050, GasServer.cardBalance(8005));
        assertEquals(80000, GasServer.cardBalance(8004));
    }

    @Test
    public void allotChecksEachAmountFocusesTheBadFieldAndSendsNothing() {
        ManageOilCardActivity list = openList().get();
        waitCards(list, "8006", "8005", "8004", "8003", "8002", "8001");
        AllotAmountActivity allot = dispatch(list);
        View save = allot.findViewById(R.id.right_btn_container);

        // With no amounts entered, the first row gets focus.
        save.performClick();
        assertEquals("Please enter an amount for at least one card", ShadowToast.getTextOfLatestToast());
        assertFocused(allot, 0);

        amount(allot, 0, "20");
        // "0" is rejected as not positive, and focus moves to that row.
        amount(allot, 1, "0");
        save.performClick();
        assertEquals("Please enter a positive amount", ShadowToast.getTextOfLatestToast());
        assertFocused(allot, 1);

        // 1.255 has three decimals.
        amount(allot, 1, "1.255");
        save.performClick();
        assertEquals("At most two decimal places", ShadowToast.getTextOfLatestToast());
        assertFocused(allot, 1);

        // Two seconds let any delayed request or finish run. The page is still open and the
        // company balance is untouched, so nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(allot.isFinishing());
        assertEquals(500000, GasServer.companyBalance(501));
    }

    private static void assertFocused(Activity allot, int position) {
        // The 100 ms idle lets any focus change posted to the main looper run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(row(allot, R.id.rv_card_list, position).findViewById(R.id.et_amount).isFocused());
    }

    @Test
    public void rowsAndTitleOpenTheirPagesAndAReportedChangeReloadsOnResume() {
        ActivityController<ManageOilCardActivity> controller = openList();
        ManageOilCardActivity activity = controller.get();
        waitCards(activity, "8006", "8005", "8004", "8003", "8002", "8001");

        // Position 3 in the order 8006, 8005, 8004, 8003 is card 8003, which the detail intent
        // must carry; the extra defaults to -1 if it is missing.
        row(activity, R.id.rv_list, 3).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarOilCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(8003, detail.getLongExtra("oilcard_id", -1));
        // The title's right button opens the add card page.
        activity.findViewById(R.id.right_btn_container).performClick();
        assertEquals(AddOilCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The change is reported while the page is paused and signed out, so the reload on resume
        // fails and shows the network error view.
        controller.pause();
        HostService.getInstance().signOut();
        DataChangeNotifier.getInstance().notifyChanged();
        controller.resume();
        waitFor(() -> activity.findViewById(R.id.ll_network_error).getVisibility() == View.VISIBLE);

        // After signing in again, refresh hides the error and reloads all six cards.
        TestSupport.signIn(TestSupport.DRIVER);
        activity.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_network_error).getVisibility() == View.GONE);
        waitCards(activity, "8006", "8005", "8004", "8003", "8002", "8001");
        // The two intents started earlier were already taken, so neither the reload nor the
        // refresh started another page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
