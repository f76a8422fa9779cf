/*
 * Collects the dialog module's resource IDs in nested holder classes: themes, strings, layouts,
 * view IDs, drawables and colors. BaseDialog, SingleButtonDialog and DialogFactory read these
 * constants to pick the theme, inflate layouts, find views, fall back to default texts and color
 * the content by level. DialogId copies R.id fields. Every other value is a literal that must
 * equal the ID the packaged resources carry.
 */
package com.solnorix.dialog;

public final class DialogResources {

    /**
     * Dialog_Style is the theme that both DialogFactory methods pass to their dialog's
     * constructor.
     */
    public static final class DialogStyle {
        public static final int AppBaseTheme = 2131296267;
        public static final int AppTheme = 2131296420;
        public static final int Dialog_Style = 2131296471;
        public static final int Wlqq_First_Text_Style = 2131296652;
        public static final int Wlqq_Fourth_Text_Style = 2131296653;
        public static final int Wlqq_Second_Text_Style = 2131296654;
        public static final int Wlqq_Third_Text_Style = 2131296655;
    }

    /**
     * These are the defaults used when a caller gives empty text. BaseDialog.setTitleText uses
     * dialog_default_title. SingleButtonDialog.setConfirmText uses dialog_default_left_btn, not
     * the middle-button string.
     */
    public static final class DialogString {
        public static final int dialog_default_content = 2131165282;
        public static final int dialog_default_left_btn = 2131165283;
        public static final int dialog_default_middle_btn = 2131165284;
        public static final int dialog_default_right_btn = 2131165285;
        public static final int dialog_default_title = 2131165286;
    }

    /**
     * BaseDialog inflates wlqq_dialog_base_layout as its frame in the constructor. Subclasses
     * inflate their button layouts and place them in its dialog_container; SingleButtonDialog uses
     * wlqq_dialog_single_btn.
     */
    public static final class DialogLayout {
        public static final int wlqq_dialog_base_layout = 2130903190;
        public static final int wlqq_dialog_single_btn = 2130903191;
        public static final int wlqq_dialog_three_btn = 2130903192;
        public static final int wlqq_dialog_two_btn = 2130903193;
    }

    /**
     * Copied from R.id. The title, content, input, close and container IDs are looked up in the
     * base layout, and dialog_btn in the single-button layout.
     */
    public static final class DialogId {
        public static final int close_dialog = R.id.close_dialog;
        public static final int dialog_anchor = R.id.dialog_anchor;
        public static final int dialog_btn = R.id.dialog_btn;
        public static final int dialog_btn_left = R.id.dialog_btn_left;
        public static final int dialog_btn_middle = R.id.dialog_btn_middle;
        public static final int dialog_btn_right = R.id.dialog_btn_right;
        public static final int dialog_container = R.id.dialog_container;
        public static final int dialog_et_content = R.id.dialog_et_content;
        public static final int dialog_tv_content = R.id.dialog_tv_content;
        public static final int dialog_tv_title = R.id.dialog_tv_title;
        public static final int flag_view = R.id.flag_view;
    }

    /**
     * Drawable IDs. Like the other literal groups, they identify resources only by number.
     */
    public static final class DialogDrawable {
        public static final int bg_middle = 2130837613;
        public static final int bg_middle_pressed = 2130837614;
        public static final int dialog_bg = 2130837640;
        public static final int dialog_btn_disable_drawable = 2130837641;
        public static final int dialog_edit_bg = 2130837642;
        public static final int dialog_left_btn_nor_drawable = 2130837643;
        public static final int dialog_left_btn_pre_drawable = 2130837644;
        public static final int dialog_right_btn_nor_drawable = 2130837645;
        public static final int dialog_right_btn_pre_drawable = 2130837646;
        public static final int icon_close_new = 2130837681;
        public static final int mid_pressed_bg = 2130837713;
        public static final int tint_gray_drawable = 2130837766;
        public static final int white_drawable = 2130837767;
        public static final int wlqq_dialog_btn_bg_sel = 2130837756;
        public static final int wlqq_dialog_btn_text_color = 2130837757;
        public static final int wlqq_dialog_left_btn_bg_sel = 2130837758;
        public static final int wlqq_dialog_right_btn_bg_sel = 2130837759;
    }

    /**
     * applyStyle picks the content text color from the three _alert_content_color entries
     * according to the level. wlqq_high_light_text_color colors a highlighted single button.
     */
    public static final class DialogColor {
        public static final int dialog_bg = 2131427390;
        public static final int dialog_important_alert_content_color = 2131427391;
        public static final int dialog_ordinary_alert_content_color = 2131427392;
        public static final int dialog_seperator_line = 2131427393;
        public static final int dialog_title_bg = 2131427394;
        public static final int dialog_warn_alert_content_color = 2131427395;
        public static final int dialog_white = 2131427396;
        public static final int edittext_color = 2131427401;
        public static final int wlqq_first_text_color = 2131427476;
        public static final int wlqq_fourth_text_color = 2131427477;
        public static final int wlqq_high_light_text_color = 2131427478;
        public static final int wlqq_second_text_color = 2131427479;
        public static final int wlqq_third_text_color = 2131427480;
    }
}
