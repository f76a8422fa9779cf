/*
 * Checks what the QR scan flow does with the scanned text. scan starts the scanner through
 * QrScanHelper from a bare activity, which opens TransparentActivity. That page starts
 * MipcaActivityCapture, whose static scanText is set before the capture activity is built; its
 * result code and intent are then handed back to the page, which must finish. A station payment
 * link carried in a bizData query parameter opens ActivePayActivity, any other text gives the "not
 * supported" toast, and null starts nothing and shows no toast.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.qrcode.activity.MipcaActivityCapture;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.ActivePayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @After
    public void tearDown() {
        // scanText is static, so it is reset after each test to keep one test's text out of the
        // next.
        MipcaActivityCapture.scanText = null;
    }

    /** Starts the scanner as the home header does, lets the scanner read the text and returns the page. */
    private static TransparentActivity scan(String text) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QrScanHelper.startScanner(host);
        TransparentActivity page = Robolectric.buildActivity(TransparentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Intent scanner = shadowOf(page).getNextStartedActivity();
        MipcaActivityCapture.scanText = text;
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scanner).setup().get();
        shadowOf(page).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertTrue(page.isFinishing());
        return page;
    }

    @Test
    public void job13_aStationCodeOpensPayAtThePump() {
        String code = "wlqq://activity/gas_station_payment?gasStationId=1001";
        // The payment link is encoded into the bizData parameter of an outer URL. The page opens
        // pay with the station id 1001 taken from it.
        TransparentActivity page = scan("https://code.example/scan?bizData=" + Uri.encode(code));
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1001", pay.getStringExtra("gasStationId"));
    }

    @Test
    public void otherTextsAreNotSupportedAndACancelDoesNothing() {
        // Both a plain web link and a link to a different in-app path are rejected.
        for (String text : new String[]{"https://example.com/x", "wlqq://activity/gas_station_detail?gasStationId=1"}) {
            // Resetting first makes the latest toast this scan's own.
            ShadowToast.reset();
            TransparentActivity page = scan(text);
            assertNull(shadowOf(page).getNextStartedActivity());
            assertEquals(page.getString(R.string.qr_info_not_support), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // Null text stands for a cancelled scan: the page closes without starting anything or
        // showing a toast.
        TransparentActivity page = scan(null);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}
