/*
 * Tests the fleet manager's home that MainViewService hands to the host, together with the pages
 * it leads to, against the local GasServer. setUp registers the service and looks it up by name.
 * openHome sets the client id and asks for the company view, which becomes a bare host activity's
 * content, so taps on its panels start pages through that host. The fleet's status on the server
 * decides what the home and the links show: here a new fleet sees a guide, status 3 shows the
 * balance, and status 1 is sent to company verification. Pages reached by links or panels are then
 * built from the started intents and driven in turn.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;

import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.activity.MonthPickerActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.FullScreenGalleryActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.mainview.MainViewService;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.CreateCarOilCardActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.CarOilCardDetailActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-24: the fleet manager's home the host gets from MainViewService and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class CompanyHomeTest {

    /**
     * A user whose fleet is NEW_FLEET; accepting the agreement as this user moves that fleet to
     * status 1.
     */
    private static final long NEW_FLEET_MANAGER = 10004;
    private static final long NEW_FLEET = 502;

    /**
     * A bare activity that hosts the home view and records the pages that the view starts.
     */
    private Activity host;
    private IService mainView;
    private View home;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CommunicationServiceManager.register(MainViewService.class);
        // The service is looked up by name once its class is registered.
        mainView = CommunicationServiceManager.getService("com.solnorix.phantom.plugin.gasstation.enterprise/MainView");
    }

    @After
    public void tearDown() {
        // Only the ad test sets this property, and clearing it keeps ads off for any later test in
        // the same JVM.
        System.clearProperty("ad.images");
    }

    /** Opens the company home as the host does. */
    private void openHome() throws Exception {
        // call returns Object, so the view is cast; it is set as the host's content so that it
        // sits in a window while its loads run.
        mainView.call("setClientId", 3);
        home = (View) mainView.call("getCompanyView", host);
        host.setContentView(home);
    }

    private boolean shows(int panel) {
        // A panel only counts as shown when it is exactly VISIBLE, so GONE and INVISIBLE both
        // fail.
        return home.findViewById(panel).getVisibility() == View.VISIBLE;
    }

    private static String shown(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    @Test
    public void job20_guideForANewFleetBalancePanelForAnAcceptedOne() throws Exception {
        TestSupport.signIn(NEW_FLEET_MANAGER);
        openHome();
        waitFor(() -> shows(R.id.ll_guide_panel));
        assertTrue(screen(home).contains("Enterprise fuel service"));
        assertFalse(shows(R.id.ll_company_panel));

        TestSupport.signIn(TestSupport.DRIVER);
        // At status 3, fleet 501 sees the balance panel instead of the guide once the home is
        // requested again.
        GasServer.setOrgStatus(501, 3);
        openHome();
        // Fleet 501 holds 5000.00.
        waitFor(() -> screen(home).contains("5000.00"));
        assertTrue(screen(home).contains("0.35 off per litre with a fleet card"));
        // For fleet 501 the manage button leads to card management; the panel test below shows
        // another fleet at the same status being sent to adding cards.
        assertEquals(CompanyOilCardDetailActivity.class.getName(), startedBy(R.id.rl_amount_panel));
        assertEquals(RechargeActivity.class.getName(), startedBy(R.id.ll_recharge_panel));
        assertEquals(ManageOilCardActivity.class.getName(), startedBy(R.id.tv_manage_card));
    }

    private String startedBy(int panel) {
        home.findViewById(panel).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        // An intent without a component is a scheme link, so its URI is returned instead, as
        // happens for company verification.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void job21_acceptsTheAgreementFromTheGuideAndTheHomeReloads() throws Exception {
        TestSupport.signIn(NEW_FLEET_MANAGER);
        openHome();
        waitFor(() -> shows(R.id.ll_guide_panel));
        WebView guide = home.findViewById(R.id.wv_protocol_content);
        // The guide's client is handed the link as a tap would hand it, and it routes the link to
        // the agreement page rather than loading it in the WebView.
        shadowOf(guide).getWebViewClient().shouldOverrideUrlLoading(guide,
                "wlqq://activity/gas_enterprise_protocol?launch_target_activity=1&from=introduce");
        Intent routed = shadowOf(host).getNextStartedActivity();
        assertEquals(AgreementProtocolActivity.class.getName(), routed.getComponent().getClassName());
        // launch_target_activity arrives as the string from the link's query, not as an int.
        assertEquals("1", routed.getStringExtra("launch_target_activity"));

        AgreementProtocolActivity page = Robolectric.buildActivity(AgreementProtocolActivity.class, routed).setup().get();
        WebView document = page.findViewById(R.id.wv_protocol_content);
        waitFor(() -> shadowOf(document).getLastLoadedUrl() != null);
        // The agreement text loads from the server's files path.
        assertTrue(shadowOf(document).getLastLoadedUrl().endsWith("/files/doc/agreement.html"));
        page.findViewById(R.id.tv_agree_protocol).performClick();
        waitFor(page::isFinishing);
        // Agreeing moves the new fleet to status 1, and the home reloads by itself to show the
        // company panel.
        assertEquals(1, GasServer.orgStatus(NEW_FLEET));
        waitFor(() -> shows(R.id.ll_company_panel) && !shows(R.id.ll_guide_panel));
    }

    @Test
    public void job22_aTruckWithoutACardGetsOneByLink() {
        TestSupport.signIn(TestSupport.DRIVER);
        AgreementProtocolActivity link = openCarLink("7003");
        // The link page only routes: it closes and starts the create page with the car id as a
        // long.
        waitFor(link::isFinishing);
        Intent create = shadowOf(link).getNextStartedActivity();
        assertEquals(7003L, create.getLongExtra("car_id", 0));

        CreateCarOilCardActivity page = Robolectric.buildActivity(CreateCarOilCardActivity.class, create).setup().get();
        page.findViewById(R.id.tv_create_card).performClick();
        waitFor(page::isFinishing);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(CarOilCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The truck now has a card, which takes fleet 501 from 6 cards to 7.
        assertTrue(GasServer.truckHasCard(7003));
        assertEquals(7, GasServer.cardCount(501));
    }

    /** Opens wlqq://activity/gas_station?launch_target_activity=3&car_id=.. through the host's router. */
    private AgreementProtocolActivity openCarLink(String carId) {
        SessionManager.getInstance().openScheme(host, "wlqq://activity/gas_station?launch_target_activity=3&car_id=" + carId);
        // The router starts the link page from the host, so the page is built from the host's next
        // started intent.
        return Robolectric.buildActivity(AgreementProtocolActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void job23_showsTheRechargeAccountAndCopiesIt() {
        TestSupport.signIn(TestSupport.DRIVER);
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The bank details come from the server, so the test waits for them.
        waitFor(() -> shown(page).contains("Example Bank"));
        assertTrue(shown(page).contains("Nanjing Xinjiekou Branch"));
        assertTrue(shown(page).contains("WeChat account: Example Fuel Card Services"));

        page.findViewById(R.id.tv_copy_bank_info).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the whole bank block, and only its last line, the card number, is
        // checked.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .endsWith("Card number: 6222 0000 1234 5678 901"));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.iv_wechat_qrcode).performClick();
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(FullScreenGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The QR code opens in full screen with saving allowed.
        assertTrue(gallery.getBooleanExtra("cansave", false));
    }

    @Test
    public void job24_showsTheMonthsTotalsFromTheLedgerAndPicksAMonth() {
        TestSupport.signIn(TestSupport.DRIVER);
        CompanyOilCardDetailActivity page = Robolectric.buildActivity(CompanyOilCardDetailActivity.class).setup().get();
        waitFor(() -> shown(page).contains("¥10000.00"));
        // Of the 7350.00 total, 5000.00 is unallotted and 2350.00 sits on cards: 5000.00 + 2350.00
        // = 7350.00.
        assertTrue(shown(page).contains("7350.00\nUnallotted:\n5000.00\nOn cards:\n2350.00"));

        page.findViewById(R.id.ll_fifter_layout).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, 1);
        // A following month handed back directly is ignored, so its name never shows.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("select_year", last.get(Calendar.YEAR)).putExtra("select_month", last.get(Calendar.MONTH) + 1));
        assertFalse(shown(page).contains(monthName(page, last)));
        last.add(Calendar.MONTH, -2);
        // Last month is chosen through the real month picker page, reusing the picker intent so
        // that the result still matches the request.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, pick(picker, last));
        // Last month's total is ¥2000.00.
        waitFor(() -> shown(page).contains("¥2000.00"));
        assertTrue(shown(page).contains(monthName(page, last)));
    }

    private static String monthName(Activity page, Calendar month) {
        // Calendar.MONTH counts from 0, matching the order of the array.
        return page.getResources().getStringArray(R.array.month)[month.get(Calendar.MONTH)];
    }

    /** Picks a month on the month picker page and returns its answer. */
    private static Intent pick(Intent pickerIntent, Calendar month) {
        MonthPickerActivity picker = Robolectric.buildActivity(MonthPickerActivity.class, pickerIntent).setup().get();
        // Relies on the picker's layout: a root whose first child holds the year and month pickers
        // and whose second child confirms. The month picker takes 1 to 12, hence the +1 below.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup pickers = (ViewGroup) root.getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(month.get(Calendar.YEAR));
        ((NumberPicker) pickers.getChildAt(1)).setValue(month.get(Calendar.MONTH) + 1);
        // Clicking confirm sets the result that the picker hands back.
        root.getChildAt(1).performClick();
        return shadowOf(picker).getResultIntent();
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void panelActionsSendAnUnverifiedFleetToCertificationAndAFleetWithoutCardsToAddingCards() throws Exception {
        TestSupport.signIn(NEW_FLEET_MANAGER);
        // Status 1 is a fleet that has accepted the agreement but is not yet verified.
        GasServer.setOrgStatus(NEW_FLEET, 1);
        openHome();
        waitFor(() -> screen(home).contains("0.00"));
        // Managing cards is refused with a toast, and the user is sent to company verification by
        // a scheme link.
        assertEquals("wlqq://activity/wallet_enterprise_auth", startedBy(R.id.tv_manage_card));
        assertEquals("Please complete the company verification first", ShadowToast.getTextOfLatestToast());

        GasServer.setOrgStatus(NEW_FLEET, 3);
        // A fresh view is requested without openHome so that it reads the new status; unlike fleet
        // 501 at the same status, this fleet is sent to adding cards.
        home = (View) mainView.call("getCompanyView", host);
        waitFor(() -> screen(home).contains("0.00"));
        assertEquals(AddOilCardActivity.class.getName(), startedBy(R.id.tv_manage_card));
    }

    @Test
    public void theVisibleHintReloadsTheBalanceAndAdsShowWhenTheAdServiceHasSome() throws Exception {
        // With this property set, the home shows its ad frame, and tearDown clears the property
        // afterwards.
        System.setProperty("ad.images", "http://localhost:18080/files/img/promo.png");
        TestSupport.signIn(TestSupport.DRIVER);
        openHome();
        waitFor(() -> screen(home).contains("5000.00") && shows(R.id.fl_ad));

        // 100000 hundredths is 1000.00, so 5000.00 should read 6000.00 once the home reloads.
        GasServer.recharge(501, 100000);
        // The visible hint alone triggers the balance reload.
        mainView.call("fragmentVisibleHint", true);
        waitFor(() -> screen(home).contains("6000.00"));
    }

    @Test
    public void theCarLinkOpensAnExistingCardAndRefusesAMissingCarOrAnUnverifiedFleet() {
        TestSupport.signIn(TestSupport.DRIVER);
        AgreementProtocolActivity link = openCarLink("7001");
        waitFor(link::isFinishing);
        // Car 7001 already has card 8001, so the link opens that card's detail.
        assertEquals(8001L, shadowOf(link).getNextStartedActivity().getLongExtra("oilcard_id", 0));

        // A car id of -1 closes the link page at once.
        assertTrue(openCarLink("-1").isFinishing());
        assertEquals("No car selected", ShadowToast.getTextOfLatestToast());
        // Without a car_id extra, the create page closes itself.
        CreateCarOilCardActivity create = Robolectric.buildActivity(CreateCarOilCardActivity.class).setup().get();
        assertTrue(create.isFinishing());

        GasServer.setOrgStatus(501, 1);
        AgreementProtocolActivity unverified = openCarLink("7003");
        waitFor(unverified::isFinishing);
        // An unverified fleet is sent to verification, and the truck gets no card.
        assertEquals("wlqq://activity/wallet_enterprise_auth", shadowOf(unverified).getNextStartedActivity().getDataString());
        assertFalse(GasServer.truckHasCard(7003));
    }

    @Test
    public void theAgreementPageNamesAStatusItCannotGoOnFrom() {
        TestSupport.signIn(NEW_FLEET_MANAGER);
        GasServer.setOrgStatus(NEW_FLEET, 2);
        // launch_target_activity=1 opens the agreement page, which at status 2 names the failure
        // and stays open.
        SessionManager.getInstance().openScheme(host, "wlqq://activity/gas_station?launch_target_activity=1");
        AgreementProtocolActivity page = Robolectric.buildActivity(AgreementProtocolActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> "Verification failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void theRechargePageClosesWhenTheAccountCannotBeLoaded() {
        TestSupport.signIn(TestSupport.DRIVER);
        // Signing out after signing in leaves no session, so the account load fails and the page
        // closes.
        HostService.getInstance().signOut();
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitFor(page::isFinishing);
    }
}
