/*
 * Plain JUnit checks of PagingTracker's per-key page counting and of MoneyUtils' conversions
 * between fen and yuan text.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PagingTrackerTest {

    @Test
    public void pagesAddUpUntilTheTotalIsLoadedAndPageOneStartsOver() {
        assertFalse(PagingTracker.updatePage("list", 40, 15, 1));
        assertFalse(PagingTracker.updatePage("list", 40, 15, 2));
        // Pages 1 to 3 of "list" total 15 + 15 + 10 = 40, the total, so only page 3 returns true.
        assertTrue(PagingTracker.updatePage("list", 40, 10, 3));
        // Page 1 starts the count over, and each key counts separately: "short" is complete after
        // its first page.
        assertFalse(PagingTracker.updatePage("list", 40, 15, 1));
        assertTrue(PagingTracker.updatePage("short", 3, 3, 1));
    }

    @Test(expected = IllegalStateException.class)
    public void aSkippedPageIsRejected() {
        PagingTracker.updatePage("skip", 40, 15, 1);
        // Jumping from page 1 to page 3 throws IllegalStateException.
        PagingTracker.updatePage("skip", 40, 15, 3);
    }

    @Test
    public void fenAndYuanConvertBothWays() {
        // 1234 fen is "12.34" yuan and back; text that cannot be parsed gives 0.
        assertEquals("12.34", MoneyUtils.formatFen(1234));
        assertEquals(1234, MoneyUtils.parseFen("12.34"));
        assertEquals(0, MoneyUtils.parseFen("abc"));
    }
}
