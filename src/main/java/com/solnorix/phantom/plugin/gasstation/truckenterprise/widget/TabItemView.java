/*
 * A tab item built from an inflated layout with a title, a red-dot badge and a selection cursor.
 * The title and the initial dot visibility can come from XML attributes, which are read once at
 * construction. Afterwards callers change them through setText, showRedDot and hideRedDot, and
 * setSelected restyles the title and cursor.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.AttrStyleables;

/**
 * Tab item view.
 */
public class TabItemView extends FrameLayout {

    private TextView titleText;
    private ImageView redDot;
    private View cursor;

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_tab, this, true);

        titleText = (TextView) layout.findViewById(R.id.tv_name);
        redDot = (ImageView) layout.findViewById(R.id.iv_red_dot);
        cursor = layout.findViewById(R.id.v_cursor);

        // Index 0 holds the title and index 1 the show-dot flag, in the order of the styleable
        // array.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.Styleables.TabItemView);

        String title = typedArray.getString(0);
        // With no title attribute, the layout's own text is kept.
        if (title != null) {
            setTextInternal(title);
        }

        boolean isShowRedDot = typedArray.getBoolean(1, false);
        if (isShowRedDot) {
            showDot();
        }

        // Recycled once both values are read; the TypedArray must not be used after this.
        typedArray.recycle();

    }

    public void setText(String title) {
        setTextInternal(title);
    }

    private void setTextInternal(String title) {
        titleText.setText(title);
    }

    public void showRedDot() {
        showDot();
    }

    private void showDot() {
        redDot.setVisibility(View.VISIBLE);
    }

    public void hideRedDot() {
        // INVISIBLE keeps the dot's space in the layout, unlike GONE.
        redDot.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected tabs use color ac1 and show the cursor; unselected tabs use ac7 and remove the
        // cursor with GONE so it takes no space.
        titleText.setTextColor(getContext().getResources().getColor(selected ? R.color.ac1 : R.color.ac7));
        cursor.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
