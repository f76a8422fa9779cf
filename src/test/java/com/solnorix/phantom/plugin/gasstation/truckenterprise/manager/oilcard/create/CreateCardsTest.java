/*
 * Drives the two ways of creating oil cards from the kind chooser against the local GasServer:
 * ticking trucks and groups in a tree that opens one group at a time, and typing rows of drivers
 * with names and mobiles. Each test signs in, starts the chooser from a bare host activity, taps a
 * kind and builds the page that kind starts. A confirmed page must then start AllotAmountActivity
 * with the new cards, which the allotted helper reads back. Tree helpers find rows by their joined
 * texts among the laid-out children, and driver helpers scroll a row into place before reading it,
 * idling the main looper after each action so posted updates land.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.AddOilCardActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.AllotAmountActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.texts;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier keeps these short lists fully laid out, since the tree helpers only
 * search the children the RecyclerView has created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CreateCardsTest {

    /**
     * A bare activity whose only job is to be the context the chooser is started from; its shadow
     * records that start.
     */
    private Activity host;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the card kind chooser as the company home does and taps one kind. */
    private <T extends Activity> T chooseKind(int kind, Class<T> page) {
        // start only records an intent on the host, so the chooser is built by hand from the next
        // started intent, and the page it opens is built the same way.
        AddOilCardActivity.start(host);
        AddOilCardActivity chooser = Robolectric.buildActivity(AddOilCardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        chooser.findViewById(kind).performClick();
        // Tapping a kind must close the chooser as well as start the page.
        assertTrue(chooser.isFinishing());
        return Robolectric.buildActivity(page, shadowOf(chooser).getNextStartedActivity()).setup().get();
    }

    /** The tree rows shown, each as its texts joined (a group row ends with its ">" indicator). */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rc_car_group_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** Ticks (or opens, by its name) the tree row showing the text. */
    private static void tap(Activity activity, String text, int id) {
        RecyclerView list = activity.findViewById(R.id.rc_car_group_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The match is on the whole joined text, so a group must be named with its trailing
            // ">" and a truck with its plate colour.
            if (String.join(" ", texts(row)).equals(text)) {
                row.findViewById(id).performClick();
                // Idling lets the adapter's posted refresh run before the caller reads the rows
                // again.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Failing with the rows on screen shows which label was expected and what was there
        // instead.
        throw new AssertionError(text + " not in " + rows(activity));
    }

    /** Whether the tree row showing the text is ticked. */
    private static boolean ticked(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.rc_car_group_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (String.join(" ", texts(row)).equals(text)) {
                // Unlike tap, this reads the tick box without clicking it.
                return ((CheckBox) row.findViewById(R.id.cb_select)).isChecked();
            }
        }
        throw new AssertionError(text + " not in " + rows(activity));
    }

    private static void back(Activity activity) {
        activity.findViewById(R.id.left_btn_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String count(Activity activity) {
        return screen(activity.findViewById(R.id.tv_selected_count));
    }

    /**
     * Reads the intent the finished page started; getIntExtra falls back to 0, so a missing type
     * fails the check. Truck cards arrive as type 1 and driver cards as type 2.
     */
    private static List<OilCardBean> allotted(Activity activity, int type) {
        Intent allot = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllotAmountActivity.class.getName(), allot.getComponent().getClassName());
        assertEquals(type, allot.getIntExtra("oil_card_type", 0));
        return (List<OilCardBean>) allot.getSerializableExtra("oil_card_list");
    }

    @Test
    public void job27_createsCardsForTickedTrucksWhichLeaveTheTree() {
        CarSelectActivity activity = chooseKind(R.id.ll_add_oil_card_car, CarSelectActivity.class);
        waitFor(() -> rows(activity).contains("Team 2 >"));
        // The top level shows two groups and one truck that belongs to no group.
        assertEquals("[Team 1 >, Team 2 >, 苏B11111 Yellow plate]", rows(activity).toString());
        assertEquals("0 selected", count(activity));
        assertFalse(activity.findViewById(R.id.tv_ok).isEnabled());

        // Ticking a group's box selects it without opening it; tapping its name opens the group in
        // place of the list.
        tap(activity, "Team 2 >", R.id.cb_select);
        tap(activity, "Team 1 >", R.id.tv_name);
        // Inside Team 1 the list holds its subgroup and one truck, and the top-level rows are gone
        // until the page goes back.
        assertEquals("[Team 1 group B >, 苏A67890 Green plate]", rows(activity).toString());
        tap(activity, "苏A67890 Green plate", R.id.cb_select);
        // One ticked group plus one ticked truck count as two.
        assertEquals("2 selected", count(activity));
        activity.findViewById(R.id.left_btn_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Inside a group the back button climbs one level instead of closing the page.
        assertFalse(activity.isFinishing());
        assertEquals("[Team 1 >, Team 2 >, 苏B11111 Yellow plate]", rows(activity).toString());

        activity.findViewById(R.id.tv_ok).performClick();
        waitFor(activity::isFinishing);
        // The two selections become two truck cards, on trucks 7004 and 7006.
        assertEquals(2, allotted(activity, 1).size());
        assertTrue(GasServer.truckHasCard(7004) && GasServer.truckHasCard(7006));

        CarSelectActivity again = chooseKind(R.id.ll_add_oil_card_car, CarSelectActivity.class);
        waitFor(() -> rows(again).contains("Team 1 >"));
        // On a second visit Team 2 is gone, while Team 1 stays through its subgroup, because
        // trucks that have cards leave the tree.
        assertEquals("[Team 1 >, 苏B11111 Yellow plate]", rows(again).toString());
    }

    @Test
    public void aGroupIsTickedOnlyWhenItsTrucksAndSubgroupsAllAre() {
        CarSelectActivity activity = chooseKind(R.id.ll_add_oil_card_car, CarSelectActivity.class);
        waitFor(() -> rows(activity).contains("Team 1 >"));
        tap(activity, "Team 1 >", R.id.tv_name);
        tap(activity, "苏A67890 Green plate", R.id.cb_select);
        back(activity);
        // Team 1 still has an unticked subgroup, so ticking its one truck does not tick the group.
        assertFalse(ticked(activity, "Team 1 >"));

        tap(activity, "Team 1 >", R.id.tv_name);
        tap(activity, "Team 1 group B >", R.id.tv_name);
        // Ticking the first row of group B leaves the whole group ticked, so that row is all the
        // group holds here.
        tap(activity, rows(activity).get(0), R.id.cb_select);
        back(activity);
        assertTrue(ticked(activity, "Team 1 group B >"));
        back(activity);
        // With its truck and its only subgroup ticked, Team 1 now reads as ticked too, and the
        // count stays at the two ticked rows.
        assertTrue(ticked(activity, "Team 1 >"));
        assertEquals("2 selected", count(activity));
    }

    @Test
    public void job28_refusesARepeatedMobileThenCreatesTwoDriverCards() {
        AddDriverOilCardActivity activity = chooseKind(R.id.ll_add_oil_card_driver, AddDriverOilCardActivity.class);
        // The page starts with one driver row, and this adds a second.
        activity.findViewById(R.id.tv_add_a_driver).performClick();
        driver(activity, 0, "Sun Li", "13900000011");
        driver(activity, 1, "Zhou Min", "13900000011");

        activity.findViewById(R.id.right_btn_container).performClick();
        // Two rows with the same mobile are refused: focus moves to the later row's mobile field
        // and fleet 501 stays at 6 cards.
        assertEquals("Each driver needs a different mobile number", ShadowToast.getTextOfLatestToast());
        assertFocused(activity, 1, R.id.et_driver_phone);
        assertEquals(6, GasServer.cardCount(501));

        driver(activity, 1, "Zhou Min", "13900000012");
        activity.findViewById(R.id.right_btn_container).performClick();
        waitFor(activity::isFinishing);
        List<OilCardBean> cards = allotted(activity, 2);
        // The allotted cards keep the order in which the rows were typed.
        assertEquals("Sun Li 13900000011, Zhou Min 13900000012",
                cards.get(0).name + " " + cards.get(0).mobile + ", " + cards.get(1).name + " " + cards.get(1).mobile);
        // Two new driver cards raise the fleet's count from 6 to 8.
        assertEquals(8, GasServer.cardCount(501));
    }

    @Test
    public void driverRowsAreCheckedInOrderNameMobileValidMobile() {
        AddDriverOilCardActivity activity = chooseKind(R.id.ll_add_oil_card_driver, AddDriverOilCardActivity.class);
        View next = activity.findViewById(R.id.right_btn_container);

        // With the first row empty, the name is checked first and that field gets the focus.
        next.performClick();
        assertEquals("Please enter the driver's name", ShadowToast.getTextOfLatestToast());
        assertFocused(activity, 0, R.id.et_driver_name);

        driver(activity, 0, "Sun Li", "");
        next.performClick();
        assertEquals("Please enter the driver's mobile number", ShadowToast.getTextOfLatestToast());
        assertFocused(activity, 0, R.id.et_driver_phone);

        // A 10-digit number passes the empty check but not the validity check, which only shows a
        // toast and leaves the page open.
        driver(activity, 0, "Sun Li", "1390000001");
        next.performClick();
        assertEquals("Please check the driver details", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(6, GasServer.cardCount(501));
    }

    @Test
    public void driverRowsRangeFromOneToTen() {
        AddDriverOilCardActivity activity = chooseKind(R.id.ll_add_oil_card_driver, AddDriverOilCardActivity.class);
        RecyclerView list = activity.findViewById(R.id.rc_drivers_list);
        View add = activity.findViewById(R.id.tv_add_a_driver);

        // Deleting the only row still leaves one row, so the list never drops below one.
        driverRow(activity, 0).findViewById(R.id.tv_delete_driver).performClick();
        assertEquals(1, list.getAdapter().getItemCount());

        // Nine taps on top of the starting row reach the limit of ten, and at ten the add button
        // hides.
        for (int i = 1; i < 10; i++) {
            add.performClick();
        }
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, add.getVisibility());

        // Dropping below ten shows the add button again.
        driverRow(activity, 0).findViewById(R.id.tv_delete_driver).performClick();
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    private static View driverRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rc_drivers_list);
        // The first idle lets pending adapter changes bind, and the scroll then gets its own
        // layout pass before the lookup; findViewByPosition gives null for a row that is not laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void driver(Activity activity, int position, String name, String mobile) {
        View row = driverRow(activity, position);
        ((EditText) row.findViewById(R.id.et_driver_name)).setText(name);
        ((EditText) row.findViewById(R.id.et_driver_phone)).setText(mobile);
    }

    private static void assertFocused(Activity activity, int position, int field) {
        // Running 100 ms of queued and delayed main-thread work first means a focus change made in
        // that work is seen by the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(driverRow(activity, position).findViewById(field).isFocused());
    }
}
