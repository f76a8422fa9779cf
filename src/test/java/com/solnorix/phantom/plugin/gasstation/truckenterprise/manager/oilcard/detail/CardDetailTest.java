/*
 * Exercises the pages reached from one oil card against the local GasServer: the card's detail
 * with its top-up dialog, its monthly records, its driver list with the add page, and its password
 * page, followed by a payment that uses the new password. Each page is built from an intent that
 * carries the card id as oilcard_id. Results are read from the page's whole window text, the
 * latest toast or dialog, and GasServer's stored balances and records. Pages load over the
 * network, so checks wait with waitFor until the text arrives. GasServer keeps money in
 * hundredths, as 50.00 on screen matches a balance of 5000.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request.OilCardPayRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.DataChangeNotifier;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.ChangeObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {

    @Before
    public void setUp() {
        // Every page here needs a signed-in user.
        TestSupport.signIn(TestSupport.DRIVER);
    }

    private static <T extends Activity> T open(Class<T> page, long cardId) {
        // The card id travels as a long extra named oilcard_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("oilcard_id", cardId);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String shown(Activity activity) {
        // Searching from the decor view covers every text in the page's window, the title bar and
        // the content alike.
        return screen(activity.getWindow().getDecorView());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void lastDialogAmount(String amount) {
        // Always acts on the most recent dialog, so a second call after a refusal types into the
        // same dialog if it stayed open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_content)).setText(amount);
        dialog.findViewById(R.id.dialog_btn).performClick();
    }

    @Test
    public void job29_topsUpOneCardAndTheCardListLearnsOfIt() {
        // The observer is created before the page opens so that it sees the change the top-up
        // announces.
        ChangeObserver cardList = new ChangeObserver(DataChangeNotifier.getInstance());
        CarOilCardDetailActivity activity = open(CarOilCardDetailActivity.class, 8002);
        // Card 8002 starts at 50.00.
        waitFor(() -> shown(activity).contains("50.00"));
        assertTrue(shown(activity).contains("1 drivers"));
        assertTrue(shown(activity).contains("Not set"));

        activity.findViewById(R.id.btn_distribution).performClick();
        // Topping up 50.00 moves 5000 from the company (500000 down to 495000) onto the card (5000
        // up to 10000).
        lastDialogAmount("50.00");

        waitFor(() -> shown(activity).contains("100.00"));
        assertEquals(10000, GasServer.cardBalance(8002));
        assertEquals(495000, GasServer.companyBalance(501));
        // isChanged shows that the detail page reported the top-up to the shared notifier.
        assertTrue(cardList.isChanged());
    }

    @Test
    public void job30_showsTheMonthsSumsAndIgnoresLaterMonths() {
        OilCardRecordActivity activity = open(OilCardRecordActivity.class, 8001);
        waitFor(() -> shown(activity).contains("¥1000.00"));
        Calendar now = Calendar.getInstance();
        // R.array.month is indexed by Calendar.MONTH, which counts from 0.
        String thisMonth = activity.getResources().getStringArray(R.array.month)[now.get(Calendar.MONTH)];
        assertTrue(shown(activity).contains(thisMonth));

        activity.findViewById(R.id.ll_fifter_layout).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        now.add(Calendar.MONTH, 1);
        // A month after the current one is ignored, and the page keeps showing the current month.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, month(now));
        assertTrue(shown(activity).contains(thisMonth));

        // One month forward and then two back gives the month before the current one, whose
        // records do not include the ¥1000.00 sum.
        now.add(Calendar.MONTH, -2);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, month(now));
        String lastMonth = activity.getResources().getStringArray(R.array.month)[now.get(Calendar.MONTH)];
        waitFor(() -> shown(activity).contains(lastMonth) && !shown(activity).contains("¥1000.00"));
    }

    private static Intent month(Calendar calendar) {
        // select_month is 1-based, hence the +1 on Calendar's 0-based month.
        return new Intent().putExtra("select_year", calendar.get(Calendar.YEAR))
                .putExtra("select_month", calendar.get(Calendar.MONTH) + 1);
    }

    @Test
    public void job31_addsADriverAfterABadMobileThenRemovesHim() {
        OilCardDriverListActivity list = open(OilCardDriverListActivity.class, 8001);
        waitFor(() -> shown(list).contains("Li Qiang"));
        list.findViewById(R.id.right_btn_container).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // The list asks for the add page with request code 1000, and the result must come back
        // under that code.
        assertEquals(1000, add.requestCode);

        OilCardDriverAddActivity page = Robolectric.buildActivity(OilCardDriverAddActivity.class, add.intent)
                .setup().get();
        type(page, R.id.et_driver_name, "Wang Fang");
        // A 7-digit mobile is refused on the spot and the page stays open.
        type(page, R.id.et_driver_tel, "1380000");
        page.findViewById(R.id.tv_add).performClick();
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        type(page, R.id.et_driver_tel, "13800000003");
        page.findViewById(R.id.tv_add).performClick();
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Robolectric pairs this result with the request that started add.intent, so the list
        // receives it as it would on return from the add page.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        waitFor(() -> shown(list).contains("Wang Fang"));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // The newly added driver is the first row.
        rows.getChildAt(0).findViewById(R.id.tv_remove).performClick();
        // The confirm dialog's right button carries out the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        waitFor(() -> !shown(list).contains("Wang Fang"));
        assertTrue(shown(list).contains("Li Qiang"));
    }

    @Test
    public void job32_setsTheCardPasswordWhichThenPays() {
        OilCardPasswordActivity activity = open(OilCardPasswordActivity.class, 8001);
        type(activity, R.id.et_pwd_use, "246810");
        type(activity, R.id.et_pwd_confirm, "246811");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_pwd_confirm, "246810");
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Password saved", ShadowToast.getTextOfLatestToast());

        Map<String, Object> params = new HashMap<>();
        params.put("oilCardId", 8001L);
        params.put("orderNo", "GS100001");
        params.put("password", "246810");
        // A one-element array lets the callback set a flag that the lambda below can read.
        boolean[] paid = new boolean[1];
        // The pay request is given no context and reports success through onSucceed, which this
        // anonymous subclass overrides.
        new OilCardPayRequest(null, params) {
            @Override
            public void onSucceed(Void result) {
                paid[0] = true;
            }
        }.execute();
        waitFor(() -> paid[0]);
        // The order is now recorded against card 8001, so the password set above was accepted.
        assertEquals(8001, GasServer.orderCardId("GS100001"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void theAmountDialogRefusesEmptyAndNotPositiveAmountsAndTheServerMoreThanTheFleetHas() {
        CarOilCardDetailActivity activity = open(CarOilCardDetailActivity.class, 8002);
        waitFor(() -> shown(activity).contains("50.00"));
        activity.findViewById(R.id.btn_distribution).performClick();
        // The first dialog is kept so that the check below is made on it, since it must stay open
        // after the refusals made in the dialog itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        lastDialogAmount("");
        assertEquals("Please enter an amount", ShadowToast.getTextOfLatestToast());
        // Like an empty amount, 0 is refused inside the dialog because it is not positive.
        lastDialogAmount("0");
        assertEquals("Please enter a positive amount", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // 5000.01 is 500001 hundredths against the company's 500000, so the server refuses it and
        // neither balance moves.
        lastDialogAmount("5000.01");
        waitFor(() -> "The company balance is too low".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000, GasServer.cardBalance(8002));
        assertEquals(500000, GasServer.companyBalance(501));
    }

    @Test
    public void aDriverCardShowsItsHolderWithoutDriversAndAnUnknownCardClosesThePage() {
        CarOilCardDetailActivity activity = open(CarOilCardDetailActivity.class, 8004);
        // Card 8004 is a driver card: it shows its holder's name and mobile and hides the driver
        // management section.
        waitFor(() -> shown(activity).contains("Zhang Wei 13800000001"));
        assertTrue(shown(activity).contains("Driver oil card"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_driver_manager).getVisibility());
        assertFalse(shown(activity).contains("Not set"));

        CarOilCardDetailActivity unknown = open(CarOilCardDetailActivity.class, 9999);
        // An id the server does not know makes the page close itself.
        waitFor(unknown::isFinishing);
    }

    @Test
    public void theDriverListOffersAddingWhenEmptyAndRetriesAfterANetworkError() {
        OilCardDriverListActivity empty = open(OilCardDriverListActivity.class, 8003);
        // tv_add_driver only exists once the load has shown the empty state, so the wait is on
        // finding the view.
        waitFor(() -> empty.findViewById(R.id.tv_add_driver) != null);
        empty.findViewById(R.id.tv_add_driver).performClick();
        // The add page is asked for with the same card id, 8003.
        assertEquals(8003L, shadowOf(empty).getNextStartedActivityForResult().intent.getLongExtra("oilcard_id", 0));

        // Stopping the server makes the load fail, which brings up the refresh button; restarting
        // before the tap lets the retry succeed.
        GasServer.stop();
        OilCardDriverListActivity list = open(OilCardDriverListActivity.class, 8001);
        waitFor(() -> list.findViewById(R.id.btn_refresh) != null);
        GasServer.start();
        list.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> shown(list).contains("Li Qiang"));
    }

    @Test
    public void theDriverAndPasswordPagesAskForEachField() {
        OilCardDriverAddActivity add = open(OilCardDriverAddActivity.class, 8001);
        add.findViewById(R.id.tv_add).performClick();
        // The add page checks the mobile before the name, the reverse of the order used for driver
        // rows on the create page.
        assertEquals("Please enter the driver's mobile number", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_driver_tel, "13800000003");
        // A name made only of spaces counts as empty.
        type(add, R.id.et_driver_name, "  ");
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("Please enter the driver's name", ShadowToast.getTextOfLatestToast());

        OilCardPasswordActivity password = open(OilCardPasswordActivity.class, 8002);
        password.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
        type(password, R.id.et_pwd_use, "135790");
        password.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please confirm the password", ShadowToast.getTextOfLatestToast());
        // None of these refusals closes a page or stores a password for card 8002.
        assertFalse(add.isFinishing() || password.isFinishing() || GasServer.cardHasPassword(8002));
    }
}
