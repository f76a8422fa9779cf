/*
 * Drives the station detail page and the map page against the local GasServer as a signed-in
 * driver. Each test opens the detail page with the Intent that GasDetailActivity.start builds and
 * waits for the station to load. It then taps buttons and checks the Intents, popups and toasts
 * that follow. Map navigation depends on two pieces of shared state: the LOCAL_MAP list in
 * HostService and a location fix passed through the wllocation.fix system property. tearDown
 * clears that property after each test. Amap is installed into the shadow package manager only for
 * the tests that need an installed map app.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.host.HostService;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.UserEvaluateListActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.SourceType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.map.GasMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GasDetailTest {

    /**
     * The Robolectric application. Popups and Intents started from outside the activity, such as
     * from list items, are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so the fix is cleared after every test.
        System.clearProperty("wllocation.fix");
    }

    /** Opens the detail page by the Intent a home-list row builds, and waits for the station. */
    private GasDetailActivity open(long stationId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GasDetailActivity.start(home, stationId, SourceType.FROM_GAS_LIST.getValue());
        Intent intent = shadowOf(home).getNextStartedActivity();
        GasDetailActivity activity = Robolectric.buildActivity(GasDetailActivity.class, intent).setup().get();
        // Waiting for either outcome lets the unknown-station test reuse this helper, because id
        // 99999 finishes the page instead of showing a Nanjing name.
        waitFor(() -> activity.isFinishing() || screen(root(activity)).contains("Nanjing"));
        return activity;
    }

    /** The host's LOCAL_MAP setting: two map apps, shown only when installed. */
    private static final String MAPS = "[{\"priority\":2,\"name\":\"Amap\",\"pk\":\"com.autonavi.minimap\",\"show\":\"SHOW_AND_INSTALL\"},"
            + "{\"priority\":1,\"name\":\"Baidu Map\",\"pk\":\"com.baidu.BaiduMap\",\"show\":\"SHOW_AND_INSTALL\"}]";

    /**
     * Only Amap is installed. Of the two entries that are shown only when installed, just Amap
     * should be offered.
     */
    private void installAmap() {
        HostService.getInstance().putString("LOCAL_MAP", MAPS);
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void job3_showsStationOilsPricesActivitiesAndTopReviews() {
        GasDetailActivity activity = open(1001);
        waitFor(() -> screen(root(activity)).contains("Price is average, location is fine."));
        String shown = screen(root(activity));
        assertTrue(shown.contains("Nanjing Xinjiekou Station"));
        // Each oil row shows its name and price on two lines, hence the newline: 0# diesel sits
        // over 7.45.
        assertTrue(shown.contains("0# diesel\n7.45"));
        assertTrue(shown.contains("92# petrol\n7.90"));
        // Only the top reviews appear on the detail page, and the activity list starts collapsed,
        // so these two texts are absent at first.
        assertTrue(!shown.contains("Quick, hardly any queue."));
        assertTrue(!shown.contains("Review and win"));

        activity.findViewById(R.id.tv_view_more).performClick();
        waitFor(() -> screen(root(activity)).contains("Review and win"));
        ListView activities = activity.findViewById(R.id.lv_activities);
        // Position 3 is an activity that only appears after expanding the list. The Intent it
        // starts is found on the application shadow and must point at the evaluate.html page.
        activities.performItemClick(null, 3, 3);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("evaluate.html"));

        activity.findViewById(R.id.tv_more_evaluate).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserEvaluateListActivity.class.getName(), more.getComponent().getClassName());
        // The more-reviews page is keyed by the station id in the gasStationId long extra. The
        // default of -1 would mean the extra was missing.
        assertEquals(1001, more.getLongExtra("gasStationId", -1));
    }

    @Test
    public void job4_dialsTheOnlyHotlineOrOffersTheList() {
        // Station 1012 has one hotline, so the contact button dials it directly with ACTION_DIAL
        // instead of asking.
        GasDetailActivity single = open(1012);
        single.findViewById(R.id.btn_gas_info_contact).performClick();
        Intent dial = shadowOf(single).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-83210012", dial.getDataString());

        GasDetailActivity activity = open(1001);
        activity.findViewById(R.id.btn_gas_info_contact).performClick();
        // Station 1001 has two numbers, so a popup list appears instead. Row 1 is the second
        // number, and tapping it dials that number.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.phone_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(1).toString().contains("400-800-1001"));
        list.performItemClick(null, 1, 1);
        Intent picked = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, picked.getAction());
        assertEquals("tel:400-800-1001", picked.getDataString());
    }

    @Test
    public void job5_navigatesWithAnInstalledMapApp() {
        // The fix has the form latitude,longitude,place name, and this test uses it as the
        // driver's current position.
        System.setProperty("wllocation.fix", "32.0603,118.7969,Xinjiekou");
        installAmap();

        GasDetailActivity activity = open(1001);
        activity.findViewById(R.id.btn_gas_info_location).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        String rows = screen(popup.getContentView());
        assertTrue(rows.contains("Amap"));
        // Baidu Map is listed in LOCAL_MAP but is not installed, so it is left out of the rows.
        assertTrue(!rows.contains("Baidu Map"));
        clickText(popup.getContentView(), "Amap");
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        // Navigation targets the Amap package with an androidamap route URI.
        assertTrue(nav.getDataString().startsWith("androidamap://route?"));
    }

    @Test
    public void job5_withoutAFixToastsAndSignedOutOpensLogin() {
        HostService.getInstance().putString("LOCAL_MAP", MAPS);
        GasDetailActivity activity = open(1001);
        activity.findViewById(R.id.btn_gas_info_location).performClick();
        // No wllocation.fix is set here, so the location button shows a toast instead of offering
        // maps.
        assertEquals("Could not get your location", ShadowToast.getTextOfLatestToast());

        HostService.getInstance().signOut();
        activity.findViewById(R.id.btn_gas_info_location).performClick();
        // After sign-out, the same button routes to the host's login page by URI.
        assertEquals("wlqq://activity/login", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void job6_mapShowsTheRouteDistanceFromTheLastFix() {
        System.setProperty("wllocation.fix", "32.0603,118.7969,Xinjiekou");
        GasDetailActivity detail = open(1017);
        // The location row opens GasMapActivity for station 1017. Its Intent is replayed to build
        // the map page.
        detail.findViewById(R.id.ll_location).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GasMapActivity.class.getName(), intent.getComponent().getClassName());
        GasMapActivity map = Robolectric.buildActivity(GasMapActivity.class, intent).setup().get();
        // The detail (no host location) says 0 m; the stand-in's route from the fix to station 1017 is 4.6 km.
        waitFor(() -> "4.6 km".contentEquals(((TextView) map.findViewById(R.id.tv_distance)).getText()));
        assertTrue(screen(root(map)).contains("Nanjing Qilin Station"));

        // Amap is installed only after the map page is up, yet the navigation popup still lists
        // it. So installed apps are checked when the button is tapped.
        installAmap();
        map.findViewById(R.id.im_action_view).performClick();
        assertTrue(screen(shadowOf(app).getLatestPopupWindow().getContentView()).contains("Amap"));

        // Without a station the map only centres on the fix.
        GasMapActivity bare = Robolectric.buildActivity(GasMapActivity.class, new Intent(app, GasMapActivity.class))
                .setup().get();
        // An Intent without a station leaves the station name view empty.
        assertEquals("", ((TextView) bare.findViewById(R.id.tv_gas_name)).getText().toString());
    }

    @Test
    public void missingOrUnknownStationClosesThePage() {
        // An id the server does not know closes the page once the answer arrives, so the test
        // polls isFinishing. With no id extra at all, the page is already finishing right after
        // setup.
        GasDetailActivity unknown = open(99999);
        waitFor(unknown::isFinishing);
        GasDetailActivity missing = Robolectric.buildActivity(GasDetailActivity.class,
                new Intent(app, GasDetailActivity.class)).setup().get();
        assertTrue(missing.isFinishing());
    }

    /**
     * Walks the view tree depth-first and clicks every TextView whose text equals the given text.
     * It keeps scanning siblings after a hit and does nothing when no view matches.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickText(group.getChildAt(i), text);
            }
        }
    }
}
