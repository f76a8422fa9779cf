/*
 * Lets the user pick an image from the camera or the gallery, crops it with UCrop and delivers the
 * result. showPicker opens a bottom pop-up and the chosen source is started for a result. The host
 * activity must pass its onActivityResult calls here, so the picked image goes to cropping and the
 * cropped file is shown and reported to the listener together with the position given to
 * showPicker.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.SelectPicPopupWindow;
import com.solnorix.ucrop.UCrop;
import com.solnorix.ucrop.picker.ImagePicker;
import com.solnorix.ucrop.picker.CropConfig;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.text.StringUtils;

/**
 * 图片选择控件
 *
 */

public class ImageSelector {
    /**
     * Request codes for the two sources; they must differ from UCrop.REQUEST_CROP and from any
     * other code the host activity handles, because onActivityResult tests them independently.
     */
    private static final int OPEN_CAMERA = 128;
    private static final int OPEN_ALBUM = 129;

    private SelectPicPopupWindow menuWindow;
    /**
     * Slot index echoed back to the listener; it stays -1 until showPicker runs.
     */
    private int position = -1;
    private OnImageSelectedListener listener;
    private final Activity activity;
    private final CropConfig cropConfig;
    private DisplayImageOptions displayOptions;

    public ImageSelector(Activity activity) {
        this.activity = activity;
        cropConfig = new CropConfig(this.activity);
    }

    public void setListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }

    public void showPicker(int position, final ImageView imageView) {
        this.position = position;
        // A timestamp name gives each picker session its own output file, and whichever source is
        // chosen sets it on cropConfig.
        final String fileName = System.currentTimeMillis() + ".jpg";
        // 实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(activity, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // Any view other than take_photo is treated as the gallery choice.
                if (v.getId() == R.id.take_photo) {
                    takePhoto(fileName, imageView);
                } else {
                    pickFromGallery(fileName, imageView);
                }
            }
        });
        // 显示窗口
        menuWindow.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        menuWindow.setOutsideTouchable(true);
    }

    private void takePhoto(String fileName, ImageView imageView) {
        cropConfig.setFileName(fileName);
        Intent takePhotoIntent = ImagePicker.takePhoto(activity, cropConfig, imageView);
        activity.startActivityForResult(takePhotoIntent, OPEN_CAMERA);
    }


    private void pickFromGallery(String fileName, ImageView imageView) {
        cropConfig.setFileName(fileName);
        Intent pickPhotoIntent = ImagePicker.pickFromGallery(activity, cropConfig, imageView);
        activity.startActivityForResult(pickPhotoIntent, OPEN_ALBUM);
    }

    private void onPickResult(Intent result) {
        // With no result Intent the source falls back to cropConfig.cameraUri; gallery picks
        // supply their URI in the Intent.
        Uri pickUri = (result == null) ? cropConfig.cameraUri : result.getData();
        Uri destUri = ImagePicker.cropOutput(cropConfig);

        // If either URI is missing the flow stops with only a log line, and the listener is not
        // called.
        if (pickUri != null && destUri != null) {
            startCrop(pickUri, destUri);
        } else {
            LogUtil.log("ImageSelector", "crop failed");
        }
    }

    private void startCrop(@NonNull Uri pickUri, @NonNull Uri destUri) {
        // The crop box is locked to cropConfig's aspect ratio, and the output is JPEG at
        // cropConfig's quality, capped at maxBitmapSize.
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(false);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(cropConfig.quality);
        options.setMaxBitmapSize(cropConfig.maxBitmapSize);

        UCrop.of(pickUri, destUri).withAspectRatio(cropConfig.aspectX, cropConfig.aspectY).withOptions(options).start(activity);
    }

    protected void loadImage(String fileAbsolutePath, ImageView imageView) {
        // The options are built once on the first load and reused; RGB_565 halves memory per pixel
        // compared with ARGB_8888, and disk caching is off for these local files.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.color.color_999999)
                    .showImageOnFail(R.color.color_999999)
                    .cacheOnDisc(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }
        WuliuImageLoader.getInstance().displayImage(fileAbsolutePath, imageView, displayOptions);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // Release runs for every successful result, before the request code is checked.
            ImagePicker.release();
            if (requestCode == OPEN_CAMERA || requestCode == OPEN_ALBUM) {
                onPickResult(result);
            }
            // Crop results arrive under UCrop.REQUEST_CROP after startCrop has launched the crop
            // screen.
            if (requestCode == UCrop.REQUEST_CROP) {
                if (result == null) {
                    LogUtil.log("ImageSelector", "crop failed");
                    return;
                }

                Uri uri = UCrop.getOutput(result);
                if (uri != null) {
                    String path = uri.getPath();
                    if (StringUtils.isNotEmpty(path)) {
                        String fileAbsolutePath = "file://" + path;
                        // The preview and the listener are independent, and either may be absent.
                        if (ImagePicker.targetView != null) {
                            loadImage(fileAbsolutePath, ImagePicker.targetView);
                        }
                        if (listener != null) {
                            listener.onImageSelected(position, fileAbsolutePath);
                        }
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(result);
            LogUtil.log("ImageSelector", "crop failed: " + cropError);
        }
    }

    public interface OnImageSelectedListener {
        void onImageSelected(int position, String filePath);
    }

}
