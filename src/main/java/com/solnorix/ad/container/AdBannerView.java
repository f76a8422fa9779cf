/*
 * Shows a carousel of ad images in a pager, with a row of dots that marks the current ad.
 * setAdData compares the new list with the one on screen. It rebuilds the pages and dots only when
 * the lists differ, and otherwise reports an impression for the current page again. While
 * autoSwitchPaused is false, a Handler task moves the pager on by one page, then posts itself
 * again after the next ad's length in seconds. startAutoSwitch and stopAutoSwitch start and stop
 * that loop. The adapter reports 5000 pages for two or more ads, so every pager index is mapped to
 * an ad by taking it modulo the list size.
 */
package com.solnorix.ad.container;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solnorix.ad.R;
import com.solnorix.ad.callback.AdBannerClickListener;
import com.solnorix.ad.container.base.AdBaseView;
import com.solnorix.ad.container.base.AdImageView;
import com.solnorix.ad.container.base.AdPagerAdapter;
import com.solnorix.ad.container.base.AdViewPager;
import com.solnorix.ad.core.AdListComparator;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc：轮播广告容器
 */
public abstract class AdBannerView extends AdBaseView implements View.OnClickListener {
  private int paddingLeft;
  private int paddingTop;
  private int paddingRight;
  private int paddingBottom;

  private AdViewPager mViewPager;//轮播容器
  private LinearLayout mDotLayout;//指示容器
  private AdPagerAdapter mPagerAdapter;//适配器
  /**
   * The list now on screen, or null when there is none; refreshAds compares incoming data against
   * it.
   */
  private List<AdContent> mOldAdList;//广告列表

  private boolean needShowDot = true;//是否显示焦点
  private boolean needAutoSwitch = true;//是否需要自动切换
  /**
   * Starts true, so no task runs until startAutoSwitch is first called.
   */
  private boolean autoSwitchPaused = true;//切换暂停
  private int currentPosition = 0;//点击的位置
  private Handler handler = new Handler();//处理自动切换任务的handler
  private Runnable autoSwitchRunnable = new Runnable() {//自动切换任务
    public void run() {
      // Both flags are checked on every run, so a task that is already queued does nothing after a
      // pause or a disable.
      if (!autoSwitchPaused && needAutoSwitch) {
        if (mOldAdList != null && mOldAdList.size() > 1) {//长度大与1ad数据时，发起循环切换任务
          // Example with 3 ads on item 2499: the next item is 2500, and 2500 % 3 = 1 selects the
          // second ad.
          int nextPosition = mViewPager.getCurrentItem() + 1;
          mViewPager.setCurrentItem(nextPosition, true);
          // The ad length counts as seconds; a length of 5 reposts the task after 5000 ms.
          int duration = mOldAdList.get(nextPosition % mOldAdList.size()).length;
          if (duration == 0) duration = 3;//时间为0时设置默认3s
          setSelectGuidePoint(nextPosition%mOldAdList.size());
          // Posting itself again keeps the loop going until stopAutoSwitch removes it.
          handler.postDelayed(autoSwitchRunnable, duration * 1000);//再调用自身
        } else {
          stopAutoSwitch();//ad数据长度为1时停止自动切换
        }
      }
    }
  };
  private AdBannerClickListener mAdBannerClickListener;

  private void initPageListener() {
    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {//向前向后切换下一页
        // Restarting here resets the delay after a swipe, so the timer counts from the newly shown
        // page.
        startAutoSwitch();
        setSelectGuidePoint(position%mOldAdList.size());
        if (!CollectionUtils.isEmpty(mOldAdList)) {
          AdContent ad = mOldAdList.get(position % mOldAdList.size());//当前位置Ad
          // Reports an impression on every page change; reportImpression drops it unless the view
          // is active and visible.
          reportImpression(ad);//上报
        }
        // Stores the raw pager index, not the ad index.
        currentPosition = position;
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  /**
   * initViews must run before initPageListener, because the listener is set on the mViewPager
   * created there; the view stays hidden until setAdData supplies ads.
   */
  public AdBannerView(Activity context) {
    super(context);
    initViews();
    setVisibility(View.GONE);
    initPageListener();
    setBackgroundColor(Color.TRANSPARENT);
  }

  /**
   * 初始化视图.
   */
  private void initViews() {
    // Inflated without attaching to the root, then added once by addView below.
    View containerView =
        LayoutInflater.from(activity).inflate(R.layout.ad_banner_layout, this, false);
    mViewPager = (AdViewPager) containerView.findViewById(R.id.adViewPager);
    mDotLayout = (LinearLayout) containerView.findViewById(R.id.adDotLayout);
    addView(containerView);
  }

  /**
   * Takes effect when showAds next rebuilds the dots; setSelectGuidePoint also checks this flag.
   */
  public void setNeedShowDot(boolean needShowDot) {
    this.needShowDot = needShowDot;
  }

  /**
   * 是否需要切换广告.
   *
   * @param needAutoSwitch 是否需要切换广告
   */
  public void setNeedAutoSwitch(boolean needAutoSwitch) {
    // Setting false does not remove a queued task, but that task does nothing when it fires.
    this.needAutoSwitch = needAutoSwitch;
  }

  @Override
  public void setAdData(List<AdContent> adList) {
    // Passes the list now on screen as the old one, so identical data does not rebuild the pages.
    refreshAds(adList, mOldAdList);
  }


  /**
   * //刷新广告
   *
   * @param newAdList //new数据
   * @param oldAdList //old数据
   */
  private void refreshAds(List<AdContent> newAdList, final List<AdContent> oldAdList) {

    // Empty or null data installs an adapter with no pages, hides the view and drops the list, so
    // the next non-empty list is always treated as new.
    if (CollectionUtils.isEmpty(newAdList)) {
      mPagerAdapter = new AdPagerAdapter();//适配器初始化
      mViewPager.setAdapter(mPagerAdapter);//设置容器适配器
      setVisibility(View.GONE);
      mDotLayout.removeAllViews();
      mOldAdList = null;
    } else {
      // When AdListComparator.isSame reports a match, the pages stay as they are and only the
      // current page's impression is reported again.
      if (AdListComparator.isSame(newAdList, oldAdList)) {//新旧ad相同
        int position = mViewPager.getCurrentItem();
        if (position >= 0) {
          AdContent ad = mOldAdList.get(position % mOldAdList.size());
          reportImpression(ad);
        }
      } else {//新旧ad不同
        // Assigned before showAds and resetPosition, because resetPosition reads mOldAdList.
        mOldAdList = newAdList;
        setVisibility(View.VISIBLE);
        showAds(newAdList);
        resetPosition();
      }

      // Runs after either branch, so the dot matches the current page and the timer restarts from
      // that page's ad.
      int position = mViewPager.getCurrentItem();
      if (position >= 0) {
        setSelectGuidePoint(position % mOldAdList.size());
      }
      startAutoSwitch();
    }
  }

  /**
   * 重置位置.
   */
  private void resetPosition() {
    // Moves the pager only while the view is visible and active; otherwise the pager keeps the
    // item chosen when the adapter was set.
    if (isAdVisible() && active && !CollectionUtils.isEmpty(mOldAdList)) {
      int origPosition = mViewPager.getCurrentItem();
      int size = mOldAdList.size();
      int position = 0;

      if (size > 1) {
        // Starts near the middle of the 5000 pages on a multiple of the size, so ad 0 shows with
        // room to swipe both ways; for size 3 this is 2500 - 1 = 2499, and 2499 % 3 = 0.
        position = 2500 - (2500 % size);//计算显示位置
        mViewPager.setCurrentItem(position);
      } else {
        mViewPager.setCurrentItem(position);
      }
      // When the target equals the earlier item, the pager reports no page change, so the
      // impression is reported here instead.
      refreshIfSamePosition(position, origPosition);
      setSelectGuidePoint(0);
    }
  }

  /**
   * 相同位置刷新广告.
   *
   * @param position         位置
   * @param currentPosition 当前位置
   * @return 相同位置刷新广告 结果
   */
  private boolean refreshIfSamePosition(int position, int currentPosition) {
    boolean didRefresh = false;
    // Returns true only when the two positions match and are not negative.
    if (currentPosition == position && currentPosition >= 0) {
      AdContent ad = mOldAdList.get(position % mOldAdList.size());
      reportImpression(ad);//广告上报
      didRefresh = true;//刷新广告设置为true
    }
    return didRefresh;
  }


  /**
   * 显示广告.
   *
   * @param newAdList 广告Ad数据
   */
  private void showAds(List<AdContent> newAdList) {

    if (CollectionUtils.isEmpty(newAdList)) {
      mPagerAdapter = new AdPagerAdapter();//适配器初始化
      mViewPager.setAdapter(mPagerAdapter);//设置容器适配器
      setVisibility(View.GONE);
      mDotLayout.removeAllViews();
      mOldAdList = null;
    } else {
      setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
      setVisibility(View.VISIBLE);
      mDotLayout.removeAllViews();
      View guidePointView;
      ArrayList<View> views = new ArrayList<>();
      for (AdContent content : newAdList) {
        AdImageView adImageView = createAdItem(content);
        adImageView.setTag(R.id.adv_content_tag, content);
        views.add(adImageView);
        // Adds one dot per ad, and only when there is more than one ad.
        if (needShowDot && newAdList.size() > 1) {
          guidePointView = getGuidePointView();//获取监护点视图
          mDotLayout.addView(guidePointView);//增加监护点视图
        }
      }
      // With exactly two ads, a second set of views makes four pages, so neighbours on both sides
      // are separate views; since 4 is a multiple of 2, index % 4 (view) and index % 2 (ad) still
      // agree.
      if (newAdList.size() == 2) {
        for (AdContent content : newAdList) {
          AdImageView adImageView = createAdItem(content);
          adImageView.setTag(R.id.adv_content_tag, content);
          views.add(adImageView);
        }
      }
      mPagerAdapter = new AdPagerAdapter(views);//适配器
      mViewPager.setAdapter(mPagerAdapter);//容器适配
    }
  }

  @Override
  public void onClick(View v) {
    // Only ad pages carry the content tag, so other views are ignored.
    if (v instanceof AdImageView && v.getTag(R.id.adv_content_tag) instanceof AdContent) {
      stopAutoSwitch();//取消自动切换
      AdContent clickedAd = (AdContent) v.getTag(R.id.adv_content_tag);
      clickHandler.onAdClick(clickedAd, activity);//广告栏处理,在基类初始化
      if(mAdBannerClickListener !=null){
        // The index in the current list, or -1 from indexOf if the clicked ad is no longer in it.
        mAdBannerClickListener.onBannerClick(mOldAdList.indexOf(clickedAd));
      }
    }
  }

  /**
   * 获取到监护点视图.
   *
   * @return 监护点视图
   */
  private View getGuidePointView() {
    View pointView = new View(activity);

    // Width, height and right margin use the same dimension, so the dots are square and evenly
    // spaced.
    int dotWidth = activity.getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
    int dotMargin = activity.getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
    int dotmarginBottom = activity.getResources().getDimensionPixelSize(R.dimen.spacing_8);

    LinearLayout.LayoutParams dotLayoutParams =
        new LinearLayout.LayoutParams(dotWidth, dotWidth);
    dotLayoutParams.rightMargin = dotMargin;
    dotLayoutParams.bottomMargin = dotmarginBottom;

    // A selector background lets setSelected switch a dot's look.
    pointView.setBackgroundResource(R.drawable.adv_dot_selector);
    pointView.setLayoutParams(dotLayoutParams);
    return pointView;
  }

  /**
   * 创建广告栏目.
   *
   * @param content 广告Ad内容
   * @return AdImageView视图
   */
  private AdImageView createAdItem(AdContent content) {
    // A width of 0 gives a ratio of 0, which makes AdImageView fall back to ordinary measuring.
    float ratio = 1.0f * content.width / content.height;//宽高比计算
    AdImageView adImageView = new AdImageView(activity, ratio);//初始化一个imgeview,并传递相应的参数
    adImageView.loadUrl(content.picUrl);//加载图片
    adImageView.setOnClickListener(this);//设置点击监听事件

    return adImageView;
  }

  /**
   * 设置选中的监护点.
   *
   * @param position 位置
   */
  public void setSelectGuidePoint(int position) {
    // The position is an ad index; one outside the dot range leaves every dot deselected.
    int childCount = mDotLayout.getChildCount();
    if (childCount > 1 && needShowDot) {
      for (int i = 0; i < childCount; i++) {
        if (i == position) {
          mDotLayout.getChildAt(i).setSelected(true);
        } else {
          mDotLayout.getChildAt(i).setSelected(false);
        }
      }
    }
  }

  /**
   * 上报.
   *
   * @param ad 广告Ad类
   */
  private void reportImpression(AdContent ad) {
    if (active && isAdVisible() && ad != null) {
      clickHandler.onAdShow(ad);
    }
  }

  /**
   * 开始自动切换.
   */
  public void startAutoSwitch() {
    // This clears the pause even when auto switching is disabled, so a task posted earlier would
    // still run, though it switches nothing while disabled.
    autoSwitchPaused = false;
    if (needAutoSwitch) {
      // Removing the pending task first ensures at most one task is queued.
      handler.removeCallbacks(autoSwitchRunnable);//取消广告切换任务
      if (mOldAdList != null && mOldAdList.size() > 1) {
        // The first delay comes from the ad on the current page, with 3 seconds when its length is
        // 0.
        int duration = mOldAdList.get(mViewPager.getCurrentItem() % mOldAdList.size()).length;
        if (duration == 0) duration = 3;//时间为0时设置默认3s
        handler.postDelayed(autoSwitchRunnable, duration * 1000);
      }
    }
  }

  /**
   * 停止自动切换.
   */
  public void stopAutoSwitch() {
    // Can be called any number of times; the task stays off until startAutoSwitch.
    handler.removeCallbacks(autoSwitchRunnable);//取消广告切换任务
    autoSwitchPaused = true;//设置是否不继续轮播
  }

  /**
   * 设置点击事件监听.
   *
   * @param adBannerClickListener 轮播广告条监听
   */
  public void setAdBannerClickListener(AdBannerClickListener adBannerClickListener) {
    this.mAdBannerClickListener = adBannerClickListener;
  }

  /**
   * 停止广告切换.
   */
  @Override
  public void stopShow() {
    // super.stopShow clears active, which also stops impression reports.
    super.stopShow();
    stopAutoSwitch();//停止广告切换
  }

}
