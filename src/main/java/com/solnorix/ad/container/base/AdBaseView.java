/*
 * Base FrameLayout for ad containers. It holds the host Activity and an active flag that
 * subclasses check before reporting. It also holds an action handler that can finish the Activity
 * before passing a click on. startShow binds the view to the AdManager entry for the subclass's
 * AdPosition, and onDetachedFromWindow unbinds it; both throw when that position is null.
 */
package com.solnorix.ad.container.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.solnorix.ad.callback.AdDataView;
import com.solnorix.ad.core.AdActionHandler;
import com.solnorix.ad.core.AdManager;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;

public abstract class AdBaseView extends FrameLayout implements AdDataView {
  private boolean finishActivity = false;
  protected Activity activity;
  protected boolean started = false;
  /**
   * True from the start, so reports pass before startShow is called; only stopShow clears it.
   */
  protected boolean active = true;
  protected AdActionHandler clickHandler = new AdActionHandler() {//异常广告点击处理
    @Override
    public void onAdClick(AdContent ad, Activity context) {
      // Finishes the Activity only when enabled and not already finishing; the parent click
      // handling runs in every case.
      if (finishActivity && activity != null && !activity.isFinishing()) {
        activity.finish();
      }
      super.onAdClick(ad, context);
    }
  };

  public AdBaseView(Activity context) {
    super(context);
    this.activity = context;
    setVisibility(View.GONE);
  }

  /**
   * 设置点击后的页面是否关闭.
   * @param enable 是否可用
   */
  public void setFinishActivity(boolean enable) {
    this.finishActivity = enable;
  }

  protected boolean isAdVisible() {
    return getVisibility() == View.VISIBLE;
  }

  /**
   * 开始轮播广告.
   */
  public void startShow() {
    active = true;
    AdPosition key = getAdPosition();
    if (key == null) {
      throw new IllegalArgumentException("getAdPosition() not return null!");
    }
    // Binding lets the manager push data to this view through setAdData.
    AdManager.get(key).bind(this);
  }

  /**
   * 停止轮播广告.
   */
  public void stopShow() {
    active = false;
  }

  public abstract AdPosition getAdPosition();

  /**
   * 脱离窗口.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    AdPosition key = getAdPosition();
    if (key == null) {
      throw new IllegalArgumentException("getAdPosition() not return null!");
    }
    AdManager.get(key).unbind();
  }
}
