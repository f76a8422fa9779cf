/*
 * Starts phone dialing for a list of contacts. Contacts without a phone number are dropped, one
 * remaining contact is dialed directly, and several are offered in a DialPopWindow to choose from.
 * Dialing opens the system dialer with the number filled in rather than placing the call.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.DialPopWindow;
import com.solnorix.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号助手
 *
 */
public final class DialHelper {

    /**
     * Plain holder of a display name and a phone number; instances come from ContactBuilder
     * because the constructor is protected.
     */
    public static class Contact {

        public String name;
        public String phone;

        public static class ContactBuilder {

            private String name;
            private String phone;

            public ContactBuilder setName(String name) {
                this.name = name;
                return this;
            }

            public ContactBuilder setPhone(String phone) {
                this.phone = phone;
                return this;
            }

            public Contact build() {
                return new Contact(name, phone);
            }
        }

        protected Contact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    public static void callOrChoose(Activity activity, List<Contact> contacts, int sourceType) {
        final List<Contact> filtered = filterValid(contacts);
        // An empty, null or all-blank list does nothing.
        if (filtered.isEmpty()) {
            return;
        }
        if (filtered.size() == 1) {
            dial(activity, filtered.get(0).phone, sourceType);
        } else {
            // The pop-up is anchored to the activity's root view.
            DialPopWindow.create()
                    .setPhones(filtered)
                    .setSourceType(sourceType)
                    .show(activity.getWindow().getDecorView().getRootView());
        }
    }

    public static void dial(Context context, String phone, int sourceType) {
        trackDial(phone, sourceType);
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Any failure, such as no app handling ACTION_DIAL, is swallowed and nothing happens.
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private static void trackDial(String phone, int sourceType) {
    }

    /**
     * Returns a new list in the original order, leaving the input untouched.
     */
    private static List<Contact> filterValid(List<Contact> contacts) {
        List<Contact> filtered = new ArrayList<>();
        if (contacts != null && !contacts.isEmpty()) {
            for (Contact contact : contacts) {
                if (StringUtils.isNotEmpty(contact.phone)) {
                    filtered.add(contact);
                }
            }
        }
        return filtered;
    }
}
