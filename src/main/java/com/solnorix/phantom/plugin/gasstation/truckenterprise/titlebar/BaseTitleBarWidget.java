/*
 * Builds a three-slot title bar: a layout with left, title and right frame containers is inflated,
 * and subclasses supply the view for each slot through the abstract create methods, which run
 * inside this class's constructor. Taps on the containers are routed to the two listener fields,
 * which are read at click time, so listeners can be set at any point after construction. XML
 * attributes can make slots invisible or gone. The bar's height is forced to a fixed dimension
 * each time it is attached. Each layout with changed bounds gives the title equal side margins so
 * it stays centered between buttons of unequal width.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.AttrStyleables;

public abstract class BaseTitleBarWidget extends FrameLayout {

    protected FrameLayout leftBtnContainer;
    protected FrameLayout titleContainer;
    protected FrameLayout rightBtnContainer;

    /**
     * Indexed by the integer visibility attributes, so 0, 1 and 2 map to VISIBLE, INVISIBLE and
     * GONE.
     */
    private static final int[] visibilities = {VISIBLE, INVISIBLE, GONE};


    protected TitleBarClickListener btnClickListener;
    protected OnTitleClickListener titleClickListener;

    public BaseTitleBarWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyle is not passed on. initViews must run before applyAttributes, which sets visibility
     * on the containers initViews looks up; the subclass create methods are called from here,
     * before any subclass field initializer or constructor body runs.
     */
    public BaseTitleBarWidget(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        initViews(context);
        applyAttributes(context, attrs);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wlqq_widget_base_title_bar, this);
        leftBtnContainer = (FrameLayout) findViewById(R.id.left_btn_container);
        titleContainer = (FrameLayout) findViewById(R.id.title_container);
        rightBtnContainer = (FrameLayout) findViewById(R.id.right_btn_container);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // A null from a create method keeps whatever the inflated layout put in the container;
        // otherwise the container is emptied and the view is added centered at its wrap-content
        // size.
        View leftBtnView = createLeftView(context);
        if (leftBtnView != null) {
            leftBtnContainer.removeAllViews();
            leftBtnContainer.addView(leftBtnView, params);
        }

        View titleView = createTitleView(context);
        if (null != titleView) {
            titleContainer.removeAllViews();
            titleContainer.addView(titleView, params);
        }

        View rightBtnView = createRightView(context);
        if (null != rightBtnView) {
            rightBtnContainer.removeAllViews();
            rightBtnContainer.addView(rightBtnView, params);
        }

        // Making each container clickable lets a tap anywhere in the slot count, not only on the
        // child view.
        leftBtnContainer.setClickable(true);
        rightBtnContainer.setClickable(true);
        titleContainer.setClickable(true);

        // Listeners are looked up on each click, so while a listener field is null the tap is
        // simply ignored.
        leftBtnContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onLeftBtnClick(v);
                }
            }
        });

        rightBtnContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onRightBtnClick(v);
                }
            }
        });

        titleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(v);
                }
            }
        });
    }

    /**
     * Removes the current right view, including the one from createRightView; passing null leaves
     * the right slot empty.
     */
    public void setRightView(@Nullable View rightView) {
        rightBtnContainer.removeAllViews();
        if (rightView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            rightBtnContainer.addView(rightView, params);
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.Styleables.TitleBarWidget);
            if (a != null) {
                // Only 1 (INVISIBLE) and 2 (GONE) change anything; 0 and out-of-range values leave
                // the container as inflated. For example, a value of 2 at index 13 calls
                // setLeftBtnVisibility(GONE).
                int lv = a.getInt(13, 0);
                int tv = a.getInt(14, 0);
                int rv = a.getInt(15, 0);
                if (lv <= 2 && lv > 0) {
                    setLeftBtnVisibility(visibilities[lv]);
                }
                if (tv <= 2 && tv > 0) {
                    setTitleVisibility(visibilities[tv]);
                }
                if (rv <= 2 && rv > 0) {
                    setRightBtnVisibility(visibilities[rv]);
                }

                a.recycle();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces whatever height the parent or XML assigned with the fixed title bar dimension
        // on every attach; layout params exist here because an attached view has a parent.
        getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.wlqq_title_bar_height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Margins are set after super.onLayout has placed the children, so they take effect from
        // the next layout pass. Example: a 96 px left container and a 48 px right one give the
        // title 96 px margins on both sides, keeping it centered. When both widths are 0 the
        // margins are left as they were.
        if (changed) {
            int lw = leftBtnContainer.getMeasuredWidth();
            int rw = rightBtnContainer.getMeasuredWidth();

            LayoutParams lp = (LayoutParams) titleContainer.getLayoutParams();
            int maxBtnWidth = Math.max(lw, rw);

            if (maxBtnWidth > 0) {
                lp.leftMargin = maxBtnWidth;
                lp.rightMargin = maxBtnWidth;
            }
        }
    }

    public void setLeftBtnVisibility(int visibility) {
        leftBtnContainer.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleContainer.setVisibility(visibility);
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtnContainer.setVisibility(visibility);
    }

    public TitleBarClickListener getOnBtnClickListener() {
        return btnClickListener;
    }

    public void setOnBtnClickListener(TitleBarClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public OnTitleClickListener getOnTitleClickListener() {
        return titleClickListener;
    }

    public void setOnTitleClickListener(OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    /**
     * Called from the base constructor, before the subclass's own field initializers and
     * constructor body; a null return keeps the inflated default content.
     */
    protected abstract View createLeftView(Context context);

    protected abstract View createTitleView(Context context);

    protected abstract View createRightView(Context context);

    /**
     * Receives taps on the left and right containers; the view passed is the tapped container, not
     * the child view inside it.
     */
    public interface TitleBarClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }

    public interface OnTitleClickListener {
        void onTitleClick(View v);
    }
}
