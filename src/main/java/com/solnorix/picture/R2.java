/*
 * Holds resource identifiers as int constants with literal values, grouped into nested classes by
 * resource kind: animation, colour, dimension, drawable, id, layout, string and styleable. Because
 * static final ints with literal initialisers are compile-time constants, they can appear wherever
 * Java requires a constant expression. PictureConfig reads DrawableRes.thumbnails for its image
 * placeholders.
 */
package com.solnorix.picture;

/**
 * Final with only static members, so it serves as a namespace of constants.
 */
public final class R2 {
    /**
     * Animation resource ids.
     */
    public static final class AnimRes {
        public static final int fade_in = 2130968593;
    }

    /**
     * Colour resource ids, including the default colours of the crop frame, grid and dimmed layer.
     */
    public static final class ColorRes {
        public static final int color_999999 = 2131427376;
        public static final int new_yellow = 2131427437;
        public static final int text_default = 2131427465;
        public static final int ucrop_color_default_crop_frame = 2131427469;
        public static final int ucrop_color_default_crop_grid = 2131427470;
        public static final int ucrop_color_default_dimmed = 2131427471;
        public static final int ucrop_color_default_logo = 2131427472;
        public static final int ucrop_color_widget_active = 2131427473;
    }

    /**
     * Dimension resource ids for margins, padding, spacing, title size and title bar height.
     */
    public static final class DimenRes {
        public static final int condition_button_margin = 2131230803;
        public static final int padding_center = 2131230874;
        public static final int spacing_normal = 2131230895;
        public static final int spacing_side = 2131230900;
        public static final int spacing_ss_tiny = 2131230905;
        public static final int title_icon_padding = 2131230926;
        public static final int title_size = 2131230927;
        public static final int wlqq_title_bar_height = 2131230940;
    }

    /**
     * Drawable resource ids.
     */
    public static final class DrawableRes {
        public static final int button_bg = 2130837628;
        public static final int icon_nav_arrow_back = 2130837693;
        public static final int orange1 = 2130837763;
        public static final int orange2 = 2130837764;
        public static final int orange3 = 2130837765;
        /**
         * The drawable that PictureConfig shows when an image URI is empty or a load fails.
         */
        public static final int thumbnails = 2130837746;
        public static final int ucrop_ic_crop = 2130837752;
    }

    /**
     * View ids for the crop screen's header, buttons, crop view and overlay.
     */
    public static final class IdRes {
        public static final int back = 2131558867;
        public static final int discard = 2131558702;
        public static final int header = 2131558862;
        public static final int image = 2131558485;
        public static final int image_view_crop = 2131558868;
        public static final int image_view_logo = 2131558864;
        public static final int ll_bottom = 2131558701;
        public static final int save = 2131558703;
        public static final int title = 2131558489;
        public static final int ucrop = 2131558865;
        public static final int ucrop_frame = 2131558863;
        public static final int ucrop_tips = 2131558866;
        public static final int view_overlay = 2131558869;
    }

    /**
     * Layout resource ids for the crop screens.
     */
    public static final class LayoutRes {
        public static final int cropimage = 2130903102;
        public static final int ucrop_activity_photobox = 2130903178;
        public static final int ucrop_header = 2130903179;
        public static final int ucrop_view = 2130903180;
    }

    /**
     * String resource ids for messages and button labels.
     */
    public static final class StringRes {
        public static final int app_name = 2131165234;
        public static final int can_not_find_picture = 2131165244;
        public static final int can_not_load = 2131165245;
        public static final int cancel = 2131165246;
        public static final int compressing = 2131165259;
        public static final int no_storage_card = 2131165417;
        public static final int not_enough_space = 2131165418;
        public static final int preparing_card = 2131165466;
        public static final int save = 2131165487;
    }

    /**
     * Mixes attribute id arrays with index constants that select a position inside those arrays.
     */
    public static final class Styleable {
        /**
         * The indices 0, 1 and 2 address the three entries of the ucrop_AspectRatioTextView array
         * below, so index 1 selects its second attribute id.
         */
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 0;
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 1;
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 2;
        /**
         * The ucrop_UCropView indices are not in declaration order, but together they cover each
         * value from 0 to 12 exactly once. This matches the thirteen entries of the
         * ucrop_UCropView array; for example, ucrop_frame_color is 11 and so picks the twelfth id.
         */
        public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 0;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 1;
        public static final int ucrop_UCropView_ucrop_dimmed_color = 4;
        public static final int ucrop_UCropView_ucrop_frame_color = 11;
        public static final int ucrop_UCropView_ucrop_frame_stroke_size = 10;
        public static final int ucrop_UCropView_ucrop_grid_color = 6;
        public static final int ucrop_UCropView_ucrop_grid_column_count = 8;
        public static final int ucrop_UCropView_ucrop_grid_row_count = 7;
        public static final int ucrop_UCropView_ucrop_grid_stroke_size = 5;
        public static final int ucrop_UCropView_ucrop_oval_dimmed_layer = 3;
        public static final int ucrop_UCropView_ucrop_show_frame = 12;
        public static final int ucrop_UCropView_ucrop_show_grid = 9;
        public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 2;
        /**
         * Its length of three must stay in step with the three ucrop_AspectRatioTextView index
         * constants above.
         */
        public static final int[] ucrop_AspectRatioTextView = new int[]{2130772290, 2130772291, 2130772292};
        /**
         * Thirteen attribute ids, one for each ucrop_UCropView index constant from 0 to 12.
         */
        public static final int[] ucrop_UCropView = new int[]{2130772293, 2130772294, 2130772295, 2130772296, 2130772297, 2130772298,
                2130772299, 2130772300, 2130772301, 2130772302, 2130772303, 2130772304, 2130772305};
    }
}
