// Stand-in for the crop library's pick-and-crop settings: the
// file name of the picture being taken, the camera's output Uri, the crop aspect ratio, the output
// quality and the largest bitmap side (the activity's larger screen side).
package com.solnorix.ucrop.picker;

import android.app.Activity;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;

public class CropConfig {
    /** Where the camera writes the photo; set by setFileName. */
    public Uri cameraUri;
    public float aspectX = 1;
    public float aspectY = 1;
    public int quality = 90;
    public int maxBitmapSize;

    final File dir;
    String fileName;

    public CropConfig(Activity activity) {
        File external = activity.getExternalCacheDir();
        dir = external != null ? external : activity.getCacheDir();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        maxBitmapSize = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        cameraUri = Uri.fromFile(new File(dir, fileName));
    }
}
