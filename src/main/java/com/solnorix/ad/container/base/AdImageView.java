/*
 * ImageView for a single ad picture. It measures itself to keep a fixed width-to-height ratio, and
 * loads its URL through the shared Universal Image Loader instance. A GIF URL is shown as a
 * GifDrawable, and only once the file is in the disc cache. A ratio of 0 leaves measuring to
 * ImageView.
 */
package com.solnorix.ad.container.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.solnorix.ad.R;
import com.solnorix.ad.callback.AdvImageLoadListener;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class AdImageView extends ImageView {

  private int defaultDrawableRes = R.drawable.default_adv_bg;
  private int screenWidth;//屏幕宽度
  private int screenHeight;//屏幕高度
  private AdvImageLoadListener listener = null;
  private float aspectRatio;//宽高比率
  private ImageLoader imageLoader;//广告图片加载器
  private DisplayImageOptions imageOptions;//图片加载的配置参数
  private GifDrawable gifDrawable;//动画

  public AdImageView(Context context, float ratio) {
    super(context);
    //init screen pixels
    screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    this.aspectRatio = ratio;//宽高比计算
    setScaleType(ImageView.ScaleType.FIT_XY);
  }

  /**
   * 计算Imageview 高度和宽度
   * @param widthMeasureSpec 宽度Size值
   * @param heightMeasureSpec 高度Size值
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (aspectRatio == 0) {
     //nothing, let super measure
    } else {
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);//MeasureSpec中Mode表示测量的模式
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);//描述了视图宽度在父视图的约束
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      int finalWidthSize, finalHeightSize = 0;

      // Example: an exact width of 1080 with ratio 2.0 gives a height of 540; with only an exact
      // height of 300 and ratio 1.5, the width is 450.
      if (widthMode == MeasureSpec.EXACTLY) {
        // A zero exact size falls back to the screen dimension.
        finalWidthSize = (widthSize > 0 ? widthSize : screenWidth);//计算出的宽度
        finalHeightSize = (int) (finalWidthSize / aspectRatio);
      } else if (heightMode == MeasureSpec.EXACTLY) {
        finalHeightSize = (heightSize > 0 ? heightSize : screenHeight);
        finalWidthSize = (int) (finalHeightSize * aspectRatio);
      } else {//屏幕尺寸
        // With neither side exact, the width is the full screen width.
        finalWidthSize = screenWidth;
        finalHeightSize = (int) (finalWidthSize / aspectRatio);
      }

      setMeasuredDimension(finalWidthSize, finalHeightSize);
    }
  }


  /**
   * 设置广告图片加载监听.
   * @param listener 广告图片加载监听
   */
  public void setAdvImageLoadListener(AdvImageLoadListener listener) {
    this.listener = listener;
  }


  /**
   * 加载URL.
   * @param url 广告url
   */
  public void loadUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (isGifUrl(url)) {
      loadGif(url);
    } else {
      getImageLoader().displayImage(url, this, createOptions());
    }
  }


  /**
   * 加载动图.
   * @param url 动图url地址
   */
  public void loadGif(String url) {
    if (isGifUrl(url)) {//Gif判定
      // A GIF shows only if it is already in the disc cache; otherwise loadImage just caches it,
      // so this call sets no drawable and a later load can find the file.
      File gifFile = DiscCacheUtil.findInCache(url, ImageLoader.getInstance().getDiscCache());//寻找缓存中有无动画缓存
      if (gifFile != null) {//动画缓存不为空
        try {
          gifDrawable = new GifDrawable(gifFile.getPath());
          setImageDrawable(gifDrawable);
        } catch (Exception e) {
          // When decoding fails, the earlier drawable stays in place.
          e.printStackTrace();
        }
      } else {
        ImageLoader.getInstance()
            .loadImage(url, createOptions(), null);//动画格式缓存
      }
    }
  }

  public static boolean isGifUrl(String url) {
    // Matches only these three spellings of the extension, so a name ending in ".gIf" loads as a
    // still image.
    return !TextUtils.isEmpty(url) && (url.endsWith(".gif") || url.endsWith(".Gif") || url.endsWith(".GIF"));
  }

  private ImageLoader getImageLoader() {
    if (imageLoader == null) {
      imageLoader = ImageLoader.getInstance();
    }
    return imageLoader;
  }

  public void setDefaultLoadDrawable(int defaultDrawable) {
    this.defaultDrawableRes = defaultDrawable;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    try {
      if (gifDrawable != null) {
        // Releases the GIF's decoded frames when the view leaves the window.
        gifDrawable.recycle();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 图片加载的配置参数.
   * @return 配置参数
   */
  private DisplayImageOptions createOptions() {
    // Built once and then reused, so a later setDefaultLoadDrawable call has no effect on loads
    // made after the first.
    if (imageOptions == null) {
      imageOptions = new DisplayImageOptions.Builder()
          .showStubImage(defaultDrawableRes)
          .showImageForEmptyUri(defaultDrawableRes)
          .showImageOnFail(defaultDrawableRes)
          .cacheOnDisc(true)//是否缓存本地
          .cacheInMemory(true) //是否缓存memory
          .build();
    }
    return imageOptions;
  }
}
