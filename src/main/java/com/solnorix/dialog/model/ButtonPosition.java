package com.solnorix.dialog.model;

/**
 * Which button of a dialog is highlighted: MIDDLE is the single button, LEFT and RIGHT the
 * buttons of a two-button dialog.
 */
public enum ButtonPosition {
    LEFT,
    /**
     * TwoButtonDialog.setHighlightPosition changes no colour for MIDDLE.
     */
    MIDDLE,
    RIGHT
}
