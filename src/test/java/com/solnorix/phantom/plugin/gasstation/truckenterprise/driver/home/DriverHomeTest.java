/*
 * Exercises the driver home view that the host obtains from MainViewService through
 * CommunicationServiceManager. setUp signs in, fixes the host location in Nanjing and registers
 * the service, and open then asks the service for the view. Tests page the station list with drag
 * gestures, switch region and oil filters in popups, and check the unpaid-order prompt and the
 * header's order badge. Helpers find views by their exact text and climb to a clickable ancestor.
 * They idle the main looper after each action, so posted layout and popup work has run before any
 * screen text is read.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.dialog.DialogResources;
import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.activity.GasDetailActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.GasOrderActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.mainview.MainViewService;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector.CitySelectorModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the driver home the host gets from MainViewService, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeTest {

    /**
     * A plain Activity used as the host. Started Intents and the pay dialog are matched against
     * it.
     */
    private Activity host;
    /**
     * The MainView service. Every call into the home goes through call with a method name.
     */
    private IService mainView;
    /**
     * The view that getDriverView returns, which open sets as the host's content.
     */
    private View home;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
        // The host's location fix: the centre of Nanjing.
        HostService.getInstance().setLocation("32.0603,118.7969,南京市玄武区中山路");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The service is registered first, then looked up by its plugin-qualified name.
        CommunicationServiceManager.register(MainViewService.class);
        mainView = CommunicationServiceManager.getService("com.solnorix.phantom.plugin.gasstation.enterprise/MainView");
    }

    /** Opens the home as the host does and waits for the nearest station of the host's city. */
    private void open() throws Exception {
        mainView.call("setClientId", 1);
        home = (View) mainView.call("getDriverView", host);
        // The home is attached to the host before the wait, and the Nanjing station name shows
        // once the first page has loaded.
        host.setContentView(home);
        waitFor(() -> screen(home).contains("Nanjing Xinjiekou Station"));
    }

    private RecyclerView list() {
        return home.findViewById(R.id.rv_list);
    }

    private String shownAtEnd() {
        // Scrolls to the last adapter position and idles the main looper, so the RecyclerView lays
        // out the final rows before their text is read.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return screen(home);
    }

    /** Taps the view showing this text (or the nearest ancestor that takes clicks). */
    private static void tap(View root, String text) {
        View view = find(root, text);
        // Labels often have no click listener of their own, so the walk climbs through parents
        // until it reaches one that does. The text must be present for find to return a view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Depth-first search for the first TextView whose whole text equals the given text.
        // Returns null when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View popup() {
        // Idles first so that a popup opened by the last click is actually showing before it is
        // fetched and asserted.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private void drag(int... ys) {
        TestSupport.drag(home.findViewById(R.id.srl_layout), ys);
    }

    private void loadToTheEnd() {
        assertFalse(shownAtEnd().contains("No more data"));
        // An upward drag over the refresh layout at the end of the list, which asks for the next
        // page.
        drag(300, 200, 100, 100);
        // 19 rows are expected: the header row, 17 stations and one closing row.
        waitFor(() -> list().getAdapter().getItemCount() == 1 + 17 + 1);
        String end = shownAtEnd();
        assertTrue(end, end.contains("Nanjing Qilin Station") && end.contains("No more data"));
    }

    /** Picks a region in the city popup: a province, then a city when the province has them. */
    private void pick(String... names) {
        // Each call reopens the popup, then taps the names in order inside the selector.
        home.findViewById(R.id.rl_nearby_city).performClick();
        for (String name : names) {
            tap(popup().findViewById(R.id.llCitySelectView), name);
        }
    }

    /** The pay prompt over this test's host (a late answer of an earlier test may show one over its own). */
    private Dialog payDialog() {
        // Shown dialogs pile up across tests. A dialog counts only if it is still showing, belongs
        // to this test's host and carries the unpaid-order text. Otherwise the method returns
        // null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == host && screen(dialog.getWindow().getDecorView()).contains("You have an unpaid order")) {
                return dialog;
            }
        }
        return null;
    }

    private TextView badge() {
        // Row 0 is the header that holds the order badge. It must be laid out, so the badge is
        // read only while the top of the list is on screen.
        return list().getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_order_msg);
    }

    @Test
    public void job1_stationsByCityAndOilPageToTheEndAndOpenTheDetail() throws Exception {
        open();
        // The city label comes from the host location set in setUp.
        assertEquals("南京市", ((TextView) home.findViewById(R.id._city)).getText().toString());
        loadToTheEnd();

        // Zhejiang has cities, so the province pick is followed by a city pick.
        pick("浙江省", "杭州市");
        waitFor(() -> screen(home).contains("Hangzhou Yuhang Station"));
        assertTrue(screen(home).contains("杭州市"));
        String hangzhou = shownAtEnd();
        assertTrue(hangzhou, hangzhou.contains("Hangzhou Xiaoshan Station") && hangzhou.contains("No more data")
                && !hangzhou.contains("Nanjing"));

        list().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the first station under the header. In Hangzhou that is station 3003.
        list().getLayoutManager().findViewByPosition(1).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GasDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3003, detail.getLongExtra("gasStationId", -1));

        home.findViewById(R.id.tv_oil_code).performClick();
        // No station sells LNG here, so the empty state replaces the Hangzhou rows and the filter
        // label shows the pick.
        tap(popup(), "LNG");
        waitFor(() -> screen(home).contains("No data"));
        assertFalse(screen(home).contains("Hangzhou"));
        assertEquals("LNG", ((TextView) home.findViewById(R.id.tv_oil_code)).getText().toString());
    }

    @Test
    public void pullToRefreshAfterTheLastPageStartsPagingAgain() throws Exception {
        open();
        loadToTheEnd();
        list().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A downward drag at the top of the list, which is the pull-to-refresh gesture.
        drag(100, 120, 200, 300, 300);
        // A refresh drops back to the header and the first page of 15 stations, and paging to the
        // end then works again.
        waitFor(() -> list().getAdapter().getItemCount() == 1 + 15);
        loadToTheEnd();
    }

    @Test
    public void citySelector_needsAProvinceStopsAtMunicipalitiesAllIsUnfilteredAndHistoryKeepsThree() throws Exception {
        open();
        home.findViewById(R.id.rl_nearby_city).performClick();
        // The city tab will not open before a province is chosen.
        popup().findViewById(R.id.rb_citys).performClick();
        assertEquals("Please choose a province first", ShadowToast.getTextOfLatestToast());
        // A municipality is picked in one tap and becomes the city at once, with no city step.
        tap(popup().findViewById(R.id.llCitySelectView), "上海市");
        waitFor(() -> "上海市".contentEquals(((TextView) home.findViewById(R.id._city)).getText()));
        pick("北京市");
        waitFor(() -> screen(home).contains("No data"));
        pick("江苏省", "苏州市");
        waitFor(() -> screen(home).contains("Suzhou Wuzhong Station"));
        pick("浙江省", "杭州市");
        waitFor(() -> screen(home).contains("Hangzhou Yuhang Station"));
        // 全国 removes the region filter, so the Nanjing stations come back.
        pick("全国");
        waitFor(() -> screen(home).contains("Nanjing Xinjiekou Station"));
        assertEquals("全国", ((TextView) home.findViewById(R.id._city)).getText().toString());

        home.findViewById(R.id.rl_nearby_city).performClick();
        View history = popup().findViewById(R.id.llHistorySelectView);
        // The picks so far were Shanghai, Beijing, Suzhou, Hangzhou and 全国. History lists the
        // newest first, keeps three entries and has none for 全国, so Shanghai has dropped out.
        assertEquals(Arrays.asList("杭州市", "苏州市", "北京市"), TestSupport.texts(history));
        tap(history, "苏州市");
        waitFor(() -> screen(home).contains("Suzhou Wuzhong Station"));
        assertEquals("苏州市", ((TextView) home.findViewById(R.id._city)).getText().toString());
    }

    @Test
    public void citySelector_knowsAMunicipalityByItsFourDigitCityId() {
        CitySelectorModel model = new CitySelectorModel();
        // These three ids are accepted and 3201 is not. The test pins these exact results of
        // isMunicipality.
        assertTrue(model.isMunicipality(1201) && model.isMunicipality(1501) && model.isMunicipality(120100));
        assertFalse(model.isMunicipality(3201));
    }

    @Test
    public void job2_anUnpaidOrderPromptsToPayAndTheHeaderCountsOrders() throws Exception {
        open();
        // Waits until both the prompt over this host and a badge of 3 are shown.
        waitFor(() -> payDialog() != null && "3".contentEquals(badge().getText()));
        // The right button opens the order to pay and carries its order number.
        payDialog().findViewById(DialogResources.DialogId.dialog_btn_right).performClick();
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(GasOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("GS100001", order.getStringExtra("orderNo"));

        // 97 more unpaid orders at a station's pump: 100 pending, shown as 99+ when the host resumes.
        String code = TestSupport.payCode();
        for (int i = 0; i < 97; i++) {
            GasServer.createOrderFromCode(code, 1001, "1", 10000, false);
        }
        // onResume makes the home fetch the count again. Past 99, the badge text is capped at 99+.
        mainView.call("onResume");
        waitFor(() -> "99+".contentEquals(badge().getText()));
    }

    @Test
    public void noUnpaidOrderNoPromptAndNoBadge() throws Exception {
        TestSupport.signIn(10004);
        open();
        mainView.call("onResume");
        // A fixed pause gives any late answer time to arrive, since the absence of a dialog cannot
        // be awaited. The idle then runs whatever that answer posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(payDialog());
        // With no unpaid orders, the badge is hidden.
        assertEquals(View.GONE, badge().getVisibility());
    }
}
