/*
 * Holds process-wide, mutable static settings for picture handling: cache directory paths under
 * external storage, a default PictureHolder, display options using a rounded displayer, and size
 * and quality limits that start at 0.
 */
package com.solnorix.picture;

import android.app.Activity;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * 图片配置中心
 */
public class PictureConfig {

    public static String tempDirName = "temp";//图片处理，暂存图片目录

    public static String clientCacheDir = Environment.getExternalStorageDirectory() + File.separator + "WlqqClientCache";
    public static String imageCacheDir = Environment.getExternalStorageDirectory() + File.separator + "WlqqImageCache";
    /**
     * Takes the value of clientCacheDir at class initialisation; reassigning clientCacheDir later
     * does not change it.
     */
    public static String defaultCacheDir = clientCacheDir;

    public static int defaultValue = -1;

    public static Activity activity;

    public static PictureHolder holder = createDefaultHolder();

    /**
     * The thumbnails drawable is shown for both empty URIs and failed loads, and a corner radius
     * of 0 draws square corners.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R2.DrawableRes.thumbnails)
            .showImageOnFail(R2.DrawableRes.thumbnails)
            .displayer(new RoundedBitmapDisplayer(0)).build();

    public static PictureHolder createDefaultHolder() {
        // Each call returns a new, empty anonymous PictureHolder, since the interface declares no
        // methods.
        return new PictureHolder() {
        };
    }

    public static int widthLimit = 0;
    public static int heightLimit = 0;
    public static int quality = 0;
}
