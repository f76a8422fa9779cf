/*
 * Groups Android resource identifiers for the common widgets into nested holder classes of int
 * constants. It holds styleable attribute arrays with their index constants, string and layout IDs
 * written as fixed literals, and view IDs copied from R.id. Nothing here runs logic. Code that
 * inflates layouts, looks up strings or reads styled attributes uses these constants, so each
 * literal must equal the ID that the packaged resources actually carry. The classes are final and
 * hold only static fields.
 */
package com.solnorix.common.wiget;

public final class WidgetResources {

    /**
     * Each int[] lists one widget's attribute IDs in a fixed order. Each Widget_attr constant is a
     * position in that array, which by the Android styleable convention is also the index into the
     * TypedArray that obtainStyledAttributes returns for it. Reordering an array without
     * renumbering its index constants makes every such read return the wrong attribute.
     */
    public static final class WidgetStyleable {
        /**
         * Six attribute IDs for RoundImageView. The index constants below are declared by name,
         * not by position: border is 0, border_width is 1 and border_color is 2. So border_color
         * selects the third ID even though it is declared second.
         */
        public static final int[] RoundImageView = {2130772200, 2130772201, 2130772202, 2130772203, 2130772204, 2130772205};
        public static final int RoundImageView_border = 0;
        public static final int RoundImageView_border_color = 2;
        public static final int RoundImageView_border_width = 1;
        public static final int RoundImageView_shadow = 3;
        public static final int RoundImageView_shadow_color = 4;
        public static final int RoundImageView_shadow_radius = 5;
        /**
         * Thirty-two entries, indices 0 to 31. The index constants for this array are declared
         * further down, after HorizontalFlowChartView's. Every index from 0 to 31 has exactly one
         * of them, ending with titleTextBold at 31.
         */
        public static final int[] TitleBarWidget = {2130772232, 2130772233, 2130772234, 2130772235,
                2130772236, 2130772237, 2130772238, 2130772239,
                2130772240, 2130772241, 2130772242, 2130772243,
                2130772244, 2130772245, 2130772246, 2130772247,
                2130772248, 2130772249, 2130772250, 2130772251,
                2130772252, 2130772253, 2130772254, 2130772255,
                2130772256, 2130772257, 2130772258, 2130772259,
                2130772260, 2130772261, 2130772262, 2130772263};
        /**
         * Seven entries, matched by the FlatButton_ indices 0 to 6. shadowEnabled takes index 0
         * and cornerRadius takes the last slot, 6.
         */
        public static final int[] FlatButton = {2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154};
        public static final int FlatButton_buttonColor = 1;
        public static final int FlatButton_cornerRadius = 6;
        public static final int FlatButton_disableColor = 3;
        public static final int FlatButton_disableShadowColor = 4;
        public static final int FlatButton_shadowColor = 2;
        public static final int FlatButton_shadowEnabled = 0;
        public static final int FlatButton_shadowHeight = 5;
        /**
         * Eight entries for indices 0 to 7. addButtonColorPressed is index 0 and
         * addButtonColorNormal is index 1, so swapping those two numbers would swap the normal and
         * pressed colors.
         */
        public static final int[] FloatingActionsMenu = {2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162};
        public static final int FloatingActionsMenu_fab_addButtonColorNormal = 1;
        public static final int FloatingActionsMenu_fab_addButtonColorPressed = 0;
        public static final int FloatingActionsMenu_fab_addButtonPlusIconColor = 3;
        public static final int FloatingActionsMenu_fab_addButtonSize = 2;
        public static final int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
        public static final int FloatingActionsMenu_fab_expandDirection = 7;
        public static final int FloatingActionsMenu_fab_labelStyle = 5;
        public static final int FloatingActionsMenu_fab_labelsPosition = 6;
        /**
         * Sixteen entries, each claimed by one HorizontalFlowChartView_ index, from 0 (circle_sum)
         * to 15 (touchable). As elsewhere, the indices are declared alphabetically, and that order
         * says nothing about array position.
         */
        public static final int[] HorizontalFlowChartView = {2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182};
        public static final int HorizontalFlowChartView_big_circle_radius = 1;
        public static final int HorizontalFlowChartView_big_color = 6;
        public static final int HorizontalFlowChartView_big_line_height = 4;
        public static final int HorizontalFlowChartView_big_line_width = 3;
        public static final int HorizontalFlowChartView_circle_sum = 0;
        public static final int HorizontalFlowChartView_has_text = 8;
        public static final int HorizontalFlowChartView_loading_rate = 12;
        public static final int HorizontalFlowChartView_small_circle_radius = 2;
        public static final int HorizontalFlowChartView_small_color = 7;
        public static final int HorizontalFlowChartView_small_line_height = 5;
        public static final int HorizontalFlowChartView_text_color = 9;
        public static final int HorizontalFlowChartView_text_gravity = 13;
        public static final int HorizontalFlowChartView_text_offset = 14;
        public static final int HorizontalFlowChartView_text_size = 10;
        public static final int HorizontalFlowChartView_touch_circle_color = 11;
        public static final int HorizontalFlowChartView_touchable = 15;
        /**
         * The TitleBarWidget indices run in left, title, right groups. Texts sit at 1 to 3 and
         * text colors at 4 to 6, with titleBarTextColor at 5 serving the title. Sizes sit at 7 to
         * 9, backgrounds at 10 to 12 and visibilities at 13 to 15. Each side then has five
         * drawable slots, starting at 16, 21 and 26, in the order left, top, right, bottom,
         * padding.
         */
        public static final int TitleBarWidget_leftBtnBackground = 10;
        public static final int TitleBarWidget_leftBtnDrawableBottom = 19;
        public static final int TitleBarWidget_leftBtnDrawableLeft = 16;
        public static final int TitleBarWidget_leftBtnDrawablePadding = 20;
        public static final int TitleBarWidget_leftBtnDrawableRight = 18;
        public static final int TitleBarWidget_leftBtnDrawableTop = 17;
        public static final int TitleBarWidget_leftBtnText = 1;
        public static final int TitleBarWidget_leftBtnTextColor = 4;
        public static final int TitleBarWidget_leftBtnTextSize = 7;
        public static final int TitleBarWidget_leftBtnVisibility = 13;
        public static final int TitleBarWidget_rightBtnBackground = 12;
        public static final int TitleBarWidget_rightBtnDrawableBottom = 29;
        public static final int TitleBarWidget_rightBtnDrawableLeft = 26;
        public static final int TitleBarWidget_rightBtnDrawablePadding = 30;
        public static final int TitleBarWidget_rightBtnDrawableRight = 28;
        public static final int TitleBarWidget_rightBtnDrawableTop = 27;
        public static final int TitleBarWidget_rightBtnText = 3;
        public static final int TitleBarWidget_rightBtnTextColor = 6;
        public static final int TitleBarWidget_rightBtnTextSize = 9;
        public static final int TitleBarWidget_rightBtnVisibility = 15;
        public static final int TitleBarWidget_titleBackground = 11;
        public static final int TitleBarWidget_titleBarBackground = 0;
        public static final int TitleBarWidget_titleBarTextColor = 5;
        public static final int TitleBarWidget_titleDrawableBottom = 24;
        public static final int TitleBarWidget_titleDrawableLeft = 21;
        public static final int TitleBarWidget_titleDrawablePadding = 25;
        public static final int TitleBarWidget_titleDrawableRight = 23;
        public static final int TitleBarWidget_titleDrawableTop = 22;
        public static final int TitleBarWidget_titleText = 2;
        public static final int TitleBarWidget_titleTextBold = 31;
        public static final int TitleBarWidget_titleTextSize = 8;
        public static final int TitleBarWidget_titleVisibility = 14;
    }

    /**
     * String resource IDs for the list, refresh and network hint texts. The values are literal
     * numbers, so they change only when edited here.
     */
    public static final class WidgetString {
        public static final int action_settings = 2131165217;
        public static final int app_name = 2131165234;
        public static final int back = 2131165236;
        public static final int empty_data_tip = 2131165312;
        public static final int final_update_time = 2131165325;
        public static final int last_update = 2131165379;
        public static final int list_load_error = 2131165380;
        public static final int list_reload_refresh = 2131165381;
        public static final int listview_foot_loading = 2131165382;
        public static final int listview_loading = 2131165383;
        public static final int loading_data = 2131165388;
        public static final int no_more_data = 2131165412;
        public static final int no_network_tip = 2131165414;
        public static final int pull_to_refresh = 2131165470;
        public static final int refreshing = 2131165479;
        public static final int release_to_refresh = 2131165483;
        public static final int view_detail = 2131165509;
    }

    /**
     * Layout resource IDs used for inflation, such as the list header and footer, the empty and
     * error views, the toasts, the base title bar and the network hint. Like the strings, these
     * are fixed numbers that must match the packaged resources.
     */
    public static final class WidgetLayout {
        public static final int custom_toast = 2130903104;
        public static final int full_toast_layout = 2130903111;
        public static final int list_empty_layout = 2130903149;
        public static final int list_error_view_layout = 2130903150;
        public static final int list_first_in_view_layout = 2130903151;
        public static final int listview_foot = 2130903152;
        public static final int listview_head = 2130903153;
        public static final int menu_animation_button = 2130903154;
        public static final int wlqq_widget_base_title_bar = 2130903194;
        public static final int wlqq_widget_network_hint = 2130903195;
    }

    /**
     * View IDs copied from the R.id fields of the same names instead of being written as literals.
     * Whatever values R assigns therefore flow through unchanged.
     */
    public static final class WidgetId {
        public static final int BOTTOM = R.id.BOTTOM;
        public static final int CENTER = R.id.CENTER;
        public static final int TOP = R.id.TOP;
        public static final int content = R.id.content;
        public static final int detail_btn = R.id.detail_btn;
        public static final int down = R.id.down;
        public static final int empt_data = R.id.empt_data;
        public static final int empty_img = R.id.empty_img;
        public static final int fab_expand_menu_button = R.id.fab_expand_menu_button;
        public static final int fab_label = R.id.fab_label;
        public static final int firstInImg = R.id.firstInImg;
        public static final int foot_progress = R.id.foot_progress;
        public static final int foot_promt = R.id.foot_promt;
        public static final int gone = R.id.gone;
        public static final int head_arrowImageView = R.id.head_arrowImageView;
        public static final int head_contentLayout = R.id.head_contentLayout;
        public static final int head_progressBar = R.id.head_progressBar;
        public static final int head_tipsTextView = R.id.head_tipsTextView;
        public static final int hint_text = R.id.hint_text;
        public static final int invisible = R.id.invisible;
        public static final int left = R.id.left;
        public static final int left_btn_container = R.id.left_btn_container;
        public static final int left_view = R.id.left_view;
        public static final int listReloadBtn = R.id.listReloadBtn;
        public static final int load_error_img = R.id.load_error_img;
        public static final int load_error_tip = R.id.load_error_tip;
        public static final int middle_view = R.id.middle_view;
        public static final int mini = R.id.mini;
        public static final int normal = R.id.normal;
        public static final int right = R.id.right;
        public static final int right_btn_container = R.id.right_btn_container;
        public static final int right_view = R.id.right_view;
        public static final int tips = R.id.tips;
        public static final int title = R.id.title;
        public static final int title_container = R.id.title_container;
        public static final int toast_text = R.id.toast_text;
        public static final int up = R.id.up;
        public static final int visible = R.id.visible;
    }
}
