/*
 * Drives paying at the pump: picking an oil and a pump on ActivePayActivity, entering the machine
 * amount, reading the estimated amount to pay, and paying through the password dialog, all against
 * the test server. After signing in, the helpers start the page from a bare host activity, wait
 * for its 16-pump grid, and read the amount to pay in fen through MoneyUtils.parseFen. next waits
 * for any started activity, and that is how each outcome is checked: the review after a payment,
 * the order page after a refusal, a cancel or a missing card, the pay code for another charge
 * method, and the login link from the station page. The last test sets a fixed position through a
 * system property, so the station page's distance check comes out near or far.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solnorix.dialog.CustomDialog;
import com.solnorix.dialog.DialogResources.DialogId;
import com.solnorix.host.HostService;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.CodeActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.EvaluateActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.activity.GasDetailActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.SourceType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.GasOrderActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.password.PayPasswordDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivePayTest {

    private Activity host;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String shown(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    private ActivePayActivity open(String stationId) {
        ActivePayActivity.start(host, stationId);
        ActivePayActivity activity = Robolectric.buildActivity(ActivePayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Each station used here has 16 pumps. Waiting for that count means the station's oils and
        // pumps have loaded before anything is picked.
        waitFor(() -> ((GridView) activity.findViewById(R.id.gv_gun_number)).getCount() == 16);
        return activity;
    }

    private static void pick(Activity activity, int grid, int position) {
        GridView view = activity.findViewById(grid);
        // Passes the child at position as the clicked view, as a real tap on the grid would.
        view.performItemClick(view.getChildAt(position), position, 0);
    }

    /** Picks the station's first oil and pump 1, goes on and enters the machine amount. */
    private static void enterAmount(ActivePayActivity activity, String yuan) {
        pick(activity, R.id.gv_oil_type, 0);
        pick(activity, R.id.gv_gun_number, 0);
        activity.findViewById(R.id.btn_next).performClick();
        // The amount section appears only after the oil and pump checks on next have passed.
        waitFor(() -> activity.findViewById(R.id.ll_pay).isShown());
        // the estimate of the empty amount enables pay; typing before it lands lets it answer last
        waitFor(() -> activity.findViewById(R.id.btn_pay).isEnabled());
        ((EditText) activity.findViewById(R.id.et_oil_machine_amount)).setText(yuan);
        // the page estimates on its next layout pass (on a device the keyboard's resize makes one)
        activity.getWindow().getDecorView().requestLayout();
        // A non-zero amount to pay shows that the estimate for the typed amount has come back.
        waitFor(() -> toPay(activity) != 0);
    }

    /** The amount to pay the screen shows, in fen. */
    private static long toPay(ActivePayActivity activity) {
        TextView amount = activity.findViewById(R.id.tv_last_amount);
        // Strips everything except digits, the dot and the minus, so "¥191.03" becomes "191.03"
        // and parses to 19103 fen.
        return MoneyUtils.parseFen(amount.getText().toString().replaceAll("[^0-9.-]", ""));
    }

    private static Dialog payDialog(ActivePayActivity activity) {
        activity.findViewById(R.id.btn_pay).performClick();
        // The wait targets PayPasswordDialog specifically, so it ends on the password dialog and
        // not on any other dialog that is the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayPasswordDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, String password) {
        // ReflectionHelpers reaches the protected getter for the keyboard's listener. Each
        // character c - '0' is sent as its digit value.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(
                dialog.findViewById(R.id.password_keyboard), "getOnKeyboardActionListener");
        for (char c : password.toCharArray()) {
            keys.onKey(c - '0', null);
        }
    }

    private static Intent next(Activity activity) {
        // peek leaves the intent in place while polling. get then consumes it, so a later call
        // sees only the following start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void job14_paysAtThePumpWithACard() {
        ActivePayActivity activity = open("1001");
        enterAmount(activity, "200.00");
        // Entering 200.00 gives an estimated 19103 fen to pay (¥191.03).
        assertEquals(19103, toPay(activity));
        Dialog dialog = payDialog(activity);
        RecyclerView cards = dialog.findViewById(R.id.rv_list);
        cards.getLayoutManager().findViewByPosition(0).performClick();
        type(dialog, "123456");
        Intent review = next(activity);
        assertEquals(EvaluateActivity.class.getName(), review.getComponent().getClassName());
        // Card 8001 holds 120000 fen and loses exactly the 19103 paid, leaving 100897. The new
        // order ends in status 20.
        assertEquals(120000 - 19103, GasServer.cardBalance(8001));
        assertEquals(20, GasServer.orderStatus(GasServer.latestOrderNo(TestSupport.DRIVER)));
    }

    private static void assertOrderPage(Activity activity, Intent page) {
        assertEquals(GasOrderActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(GasServer.latestOrderNo(TestSupport.DRIVER), page.getStringExtra("orderNo"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLowCardCannotBeChosenAndAWrongPasswordOpensTheOrder() {
        ActivePayActivity activity = open("1001");
        enterAmount(activity, "200.00");
        Dialog dialog = payDialog(activity);
        RecyclerView cards = dialog.findViewById(R.id.rv_list);
        // The card at position 1 cannot cover the amount. Tapping it leaves the flipper on child
        // 0, the card list, instead of moving on to the password step.
        cards.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(0, ((ViewFlipper) dialog.findViewById(R.id.viewflipper)).getDisplayedChild());
        cards.getLayoutManager().findViewByPosition(0).performClick();
        // A wrong password does not keep the pay page open. The page finishes and opens the
        // already created order, and the card balance stays at 120000.
        type(dialog, "654321");
        assertOrderPage(activity, next(activity));
        assertEquals(120000, GasServer.cardBalance(8001));
    }

    @Test
    public void cancellingThePasswordOrHavingNoCardOpensTheOrder() {
        ActivePayActivity activity = open("1001");
        enterAmount(activity, "100");
        // Dismissing the password dialog also hands over to the order page for the order just
        // created.
        payDialog(activity).findViewById(R.id.btn_dismiss).performClick();
        assertOrderPage(activity, next(activity));

        // User 10004 has no card. Tapping pay skips the dialog, shows the no-card toast and opens
        // the order page.
        TestSupport.signIn(10004);
        ActivePayActivity noCard = open("1001");
        enterAmount(noCard, "100");
        noCard.findViewById(R.id.btn_pay).performClick();
        Intent page = next(noCard);
        assertEquals(GasOrderActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(noCard.getString(R.string.driver_hint_no_oil_card), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oilAndPumpMustBePickedAndAnotherChargeMethodOpensThePayCode() {
        ActivePayActivity activity = open("1002");
        // Tapping next with nothing picked asks for an oil first, then for a pump once an oil is
        // picked.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.please_select_oil_type), ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.gv_oil_type, 0);
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.please_select_oil_gun_number), ShadowToast.getTextOfLatestToast());
        // Pump 15, the last of the 16 at station 1002, leads to the pay code page and closes this
        // page.
        pick(activity, R.id.gv_gun_number, 15);
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(CodeActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFleetPriceAboveThePumpPriceShowsAServiceCharge() {
        ActivePayActivity activity = open("1003");
        enterAmount(activity, "78.00");
        String screen = shown(activity);
        // At station 1003, an entry of 78.00 gets a ¥1.00 service charge, so the amount to pay is
        // 7900 fen.
        assertTrue(screen, screen.contains(activity.getString(R.string.service_charge) + "\n¥1.00"));
        assertEquals(7900, toPay(activity));
    }

    /** Taps the station page's pay button at the given fix and returns the notice it shows. */
    private static Dialog payNotice(GasDetailActivity detail, String fix) {
        // The system property is set before the tap so the position is in place when the distance
        // check reads it.
        System.setProperty("wllocation.fix", fix);
        detail.findViewById(R.id.btn_gas_to_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theStationPageChecksTheDistanceAndTheSignIn() {
        GasDetailActivity.start(host, 1001, SourceType.FROM_GAS_LIST.getValue());
        GasDetailActivity detail = Robolectric.buildActivity(GasDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(detail).contains("Nanjing Xinjiekou Station"));
        try {
            // The two fixes differ only in the first coordinate, by 0.04. The near one shows the
            // active-pay tips, which the left button dismisses.
            Dialog near = payNotice(detail, "32.0603,118.7969");
            assertTrue(screen(near.getWindow().getDecorView()).contains(detail.getString(R.string.label_dialog_active_pay_tips)));
            near.findViewById(DialogId.dialog_btn_left).performClick();

            Dialog far = payNotice(detail, "32.1003,118.7969");
            assertTrue(screen(far.getWindow().getDecorView()).contains(detail.getString(R.string.label_dialog_confirm_in_gasstation)));
            HostService.getInstance().signOut();
            // At the far fix, confirming while signed out opens the login link instead of the pay
            // page.
            far.findViewById(DialogId.dialog_btn_right).performClick();
            assertEquals("wlqq://activity/login", next(detail).getDataString());

            TestSupport.signIn(TestSupport.DRIVER);
            // Signed in again, the same confirmation opens the pay page. The station id arrives as
            // the string "1001" even though start() took the number 1001.
            payNotice(detail, "32.1003,118.7969").findViewById(DialogId.dialog_btn_right).performClick();
            Intent pay = next(detail);
            assertEquals(ActivePayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("1001", pay.getStringExtra("gasStationId"));
        } finally {
            // Clearing in finally keeps the fixed position from leaking into later tests, even
            // when an assert fails.
            System.clearProperty("wllocation.fix");
        }
    }
}
