// Stand-in for the banner library's Banner view: a ViewPager of pages made by Holders, an optional
// row of indicator dots, looping and auto-scroll (every 3 s while attached, paused while touched).
package com.solnorix.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnorix.banner.holder.Holder;
import com.solnorix.banner.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT
    }

    private static final long AUTO_SCROLL_INTERVAL = 3000;
    /** With looping, the pager gets this many copies of the page list and starts in the middle. */
    private static final int LOOP_COPIES = 400;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<Object> items = new ArrayList<>();
    private HolderCreator holderCreator;
    private int[] indicatorIcons;
    private boolean canLoop = true;
    private boolean autoScroll = true;
    private boolean scrolling;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        int margin = dp(8);
        params.setMargins(margin, margin, margin, margin);
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(realIndex(position));
            }
        });
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (holderCreator != null) {
            bindPages();
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        updateScrolling();
    }

    public Banner setPages(HolderCreator creator, List<?> data) {
        this.holderCreator = creator;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        bindPages();
        if (indicatorIcons != null) {
            buildIndicator();
        }
        return this;
    }

    public Banner setPageIndicator(int[] icons) {
        this.indicatorIcons = icons;
        buildIndicator();
        return this;
    }

    public Banner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.removeRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_RIGHT);
        indicator.setLayoutParams(params);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateScrolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScrolling();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopScrolling();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            updateScrolling();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean looping() {
        return canLoop && items.size() > 1;
    }

    private int realIndex(int position) {
        return items.isEmpty() ? 0 : position % items.size();
    }

    private void bindPages() {
        pager.setAdapter(new PageAdapter());
        pager.setCurrentItem(looping() ? items.size() * (LOOP_COPIES / 2) : 0, false);
        selectIndicator(0);
        updateScrolling();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        if (indicatorIcons == null || indicatorIcons.length < 2 || items.size() < 2) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        selectIndicator(realIndex(pager.getCurrentItem()));
    }

    private void selectIndicator(int index) {
        if (indicatorIcons == null || indicatorIcons.length < 2) {
            return;
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIcons[i == index ? 1 : 0]);
        }
    }

    private void updateScrolling() {
        boolean shouldScroll = autoScroll && items.size() > 1 && isAttachedToWindow();
        if (shouldScroll && !scrolling) {
            scrolling = true;
            postDelayed(advance, AUTO_SCROLL_INTERVAL);
        } else if (!shouldScroll) {
            stopScrolling();
        }
    }

    private void stopScrolling() {
        scrolling = false;
        removeCallbacks(advance);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? items.size() * LOOP_COPIES : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            int index = realIndex(position);
            Holder<Object> holder = (Holder<Object>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.updateUI(getContext(), index, items.get(index));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
