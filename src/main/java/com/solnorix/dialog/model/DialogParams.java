package com.solnorix.dialog.model;

import android.view.Gravity;
import android.view.View;

/**
 * What DialogFactory puts into a dialog. Fields are set directly; a colour of 0 keeps the
 * layout's colour.
 */
public class DialogParams {
    public CharSequence title;
    public CharSequence content;
    public CharSequence singleBtnTxt;
    public CharSequence leftBtnTxt;
    public CharSequence rightBtnTxt;
    public int leftBtnColor;
    public int rightBtnClolr;
    /**
     * Applied only when the content wraps past one line.
     */
    public int mContentGravity = Gravity.LEFT;
    /**
     * In sp.
     */
    public float mContentTextSize = 16;
    public boolean isCancelable = true;
    public boolean isShowTitle = true;
    public DialogLevel level;
    public View customContentView;
    public View customContentViewWithOutButton;

    /**
     * Nothing in this class assigns these three after construction, so their getters return
     * MIDDLE, false and false.
     */
    private ButtonPosition highLightBtnPostion = ButtonPosition.MIDDLE;
    private boolean showCloseBtn;
    private boolean titleBold;

    public DialogParams() {
    }

    /**
     * For a one-button dialog.
     */
    public DialogParams(String title, String content, DialogLevel level, String singleBtnTxt) {
        this.title = title;
        this.content = content;
        this.level = level;
        this.singleBtnTxt = singleBtnTxt;
    }

    /**
     * For a two-button dialog.
     */
    public DialogParams(String title, String content, DialogLevel level, String leftBtnTxt, String rightBtnTxt) {
        this.title = title;
        this.content = content;
        this.level = level;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
    }

    /**
     * MIDDLE: the single button of a one-button dialog is highlighted, neither of two buttons is.
     */
    public ButtonPosition getHighLightBtnPostion() {
        return highLightBtnPostion;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }
}
