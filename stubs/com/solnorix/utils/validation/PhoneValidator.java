// Stand-in for the maker's PhoneValidator: mobile number checks.
package com.solnorix.utils.validation;

import java.util.regex.Pattern;

public final class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneValidator() {
    }

    /** An 11-digit mobile number starting 13 to 19. */
    public static boolean isValidMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
