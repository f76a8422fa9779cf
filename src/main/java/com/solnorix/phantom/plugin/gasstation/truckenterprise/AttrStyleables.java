package com.solnorix.phantom.plugin.gasstation.truckenterprise;

import com.solnorix.common.wiget.WidgetResources;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;

/**
 * Attribute arrays of the plug-in's custom views. The readers index them with literal ints, so
 * each array keeps its attributes in index order, which is also ascending id order.
 */
public final class AttrStyleables {

    /**
     * The title bar array is the library's own array object, so its order is the library's. A new
     * attribute goes at the end with an id above the others, or every literal index in the readers
     * shifts.
     */
    public static final class Styleables {
        /**
         * The same 32 attributes as the widget library's title bar styleable.
         */
        public static final int[] TitleBarWidget = WidgetResources.WidgetStyleable.TitleBarWidget;

        /**
         * 0: tab title, 1: show the red dot.
         */
        public static final int[] TabItemView = {R.attr.tabTitle, R.attr.tabShowRedDot};

        /**
         * 0: title.
         */
        public static final int[] TransparentTitleBar = {R.attr.transTitle};

        /**
         * 0: gravity, 1: horizontal spacing, 2: vertical spacing, 3: justified.
         */
        public static final int[] WarpLinearLayout = {R.attr.warpGravity, R.attr.warpHorizontalSpacing,
                R.attr.warpVerticalSpacing, R.attr.warpJustified};
    }
}
