/*
 * Checks the full-screen gallery as a signed-in driver. The launch Intent is built through the
 * activity's own start helper and replayed into a Robolectric activity. The test then pages the
 * ViewPager and saves the shown image to external storage.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenGalleryTest {

    @Before
    public void setUp() {
        // Signs in before each test so that the gallery runs as the driver account from
        // TestSupport.
        TestSupport.signIn(TestSupport.DRIVER);
    }

    /** Opens three images, with save, as the recharge page opens its QR image. */
    private FullScreenGalleryActivity open() {
        // The URLs point at the test server's port, so the gallery fetches real image bytes over
        // localhost.
        String base = "http://localhost:" + GasServer.port() + "/files/img/";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenGalleryActivity.start(caller, 0, new ArrayList<>(Arrays.asList(
                base + "station-1.png", base + "station-2.png", base + "review-1.png")), true);
        // start only records the Intent on the caller's shadow. The Intent is taken back and
        // passed to buildActivity, so the gallery is created with exactly the extras that start
        // put in.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(FullScreenGalleryActivity.class, intent).setup().get();
    }

    @Test
    public void job33_pagesWithCountAndSavesTheShownImage() {
        FullScreenGalleryActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The counter is 1-based over the list size: index 0 of 3 reads 1/3, and setCurrentItem(1)
        // turns it into 2/3.
        assertTrue(screen(root).contains("1/3"));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(screen(root).contains("2/3"));

        // This is Robolectric's external storage directory. It is read before the save so that the
        // listing below looks in the same place.
        File dir = Environment.getExternalStorageDirectory();
        activity.findViewById(R.id.tv_save).performClick();
        // The toast text is polled rather than asserted at once, because the save is only known to
        // be done when this toast shows.
        waitFor(() -> "Picture saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Only .png names are counted. Exactly one file with some content shows that the single
        // tap saved one image.
        File[] saved = dir.listFiles((d, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
