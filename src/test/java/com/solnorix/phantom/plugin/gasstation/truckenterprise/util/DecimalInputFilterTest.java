/*
 * Types amounts key by key into an EditText with DecimalInputFilter(6, 2) and checks which
 * keystrokes are kept.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    /** Types the keys one by one into an amount field filtered as the pay page filters it. */
    private static String type(String keys) {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});
        for (char key : keys.toCharArray()) {
            // Appending one key at a time runs the filter on each keystroke, as typing would.
            amount.append(String.valueOf(key));
        }
        return amount.getText().toString();
    }

    @Test
    public void amountsKeepSixWholeDigitsAndTwoDecimals() {
        // The seventh whole digit is dropped; in "200.051" the third decimal is dropped.
        assertEquals("123456", type("1234567"));
        assertEquals("123456.78", type("123456.789"));
        assertEquals("200.05", type("200.051"));
    }
}
