/*
 * A ViewPager that sizes itself to its largest child after measuring each one with the pager's own
 * specs. This lets a wrap_content pager take the height of its ad images.
 */
package com.solnorix.ad.container.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AdViewPager extends ViewPager {

  public AdViewPager(Context context) {
    super(context);
  }

  public AdViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int height = 0;
    int width = 0;
    for (int i = 0; i < getChildCount(); ++i) {
      View child = getChildAt(i);
      // measure the child first so that dimensions are computed

      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      
      // Width and height are each the largest found among the children, so mixed image sizes take
      // the biggest.
      width = Math.max(width, child.getMeasuredWidth());
      height = Math.max(height, child.getMeasuredHeight());
    }
    
    setMeasuredDimension(width, height);
  }
}
