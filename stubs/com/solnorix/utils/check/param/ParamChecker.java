// Stand-in for the maker's ParamChecker: argument checks.
package com.solnorix.utils.check.param;

public final class ParamChecker {

    private ParamChecker() {
    }

    public static void checkNotNull(Object param) {
        if (param == null) {
            throw new NullPointerException("param is null");
        }
    }
}
