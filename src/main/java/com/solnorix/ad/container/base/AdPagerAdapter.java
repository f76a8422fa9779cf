/*
 * Serves a fixed list of page views and reports 5000 pages when there are two or more, so swiping
 * seems endless. Each page index maps to a view by modulo. getItemPosition returns POSITION_NONE,
 * so any data change rebuilds every page.
 */
package com.solnorix.ad.container.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 循环轮播的广告页适配器.
 *
 */
public class AdPagerAdapter extends PagerAdapter {
  private ArrayList<View> views;

  public AdPagerAdapter() {
    views = new ArrayList<View>();
  }

  /**
   * 构造方法传入view视图.
   * @param views view视图
   */
  public AdPagerAdapter(ArrayList<View> views) {
    this();
    if (views != null) {
      this.views = views;
    }
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }


  @Override
  public int getCount() {
    // With 0 or 1 views the real count is used, so a single ad does not loop.
    return views.size() == 0 || views.size() == 1 ? views.size() : 5000;//数据源多于1时，返回固定值5000
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {//销毁View
    int offscreenLimit = ((ViewPager) container).getOffscreenPageLimit();//获取预加载界面个数
    // Removes a view only when the list is larger than the offscreen limit plus 2; otherwise the
    // same view may still be a neighbour of the current page, so with the default limit of 1,
    // three views all stay attached.
    if (views.size() > offscreenLimit + 2) {
      container.removeView(views.get(position % views.size()));
    }
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = views.get(position % views.size());
    // A view can have only one parent, so it is detached before being added again when a new index
    // reuses it.
    container.removeView(view);//缓存最后一个view界面
    container.addView(view, 0);//缓存下一个界面
    return view;
  }
}
