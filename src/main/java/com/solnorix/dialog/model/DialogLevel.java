package com.solnorix.dialog.model;

/**
 * Chooses the content text colour of a dialog.
 */
public enum DialogLevel {
    /**
     * DialogParams leaves its level null unless a constructor or caller sets it.
     */
    ALERT,
    IMPORTANT,
    WARN
}
