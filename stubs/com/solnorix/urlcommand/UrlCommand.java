// Stand-in for the maker's UrlCommand: a command and its JSON parameters as one command url,
// wlqq://command/<name>?params=<url-encoded JSON>.
package com.solnorix.urlcommand;

import android.net.Uri;

public final class UrlCommand {

    private UrlCommand() {
    }

    public static String buildCommand(String name, String params) {
        return "wlqq://command/" + name + "?params=" + Uri.encode(params);
    }
}
