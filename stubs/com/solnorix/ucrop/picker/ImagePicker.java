// Stand-in for the crop library's picture source helper: builds
// the camera and gallery Intents, remembers the ImageView the picture is for, names the crop output
// file and deletes the camera's temporary photo once its crop has answered.
package com.solnorix.ucrop.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

public final class ImagePicker {
    /** The view the last picked picture is for. */
    public static ImageView targetView;
    private static File cameraFile;
    private static boolean cropStarted;

    private ImagePicker() {
    }

    public static Intent takePhoto(Activity activity, CropConfig config, ImageView view) {
        targetView = view;
        cameraFile = new File(config.cameraUri.getPath());
        cropStarted = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, config.cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent pickFromGallery(Activity activity, CropConfig config, ImageView view) {
        targetView = view;
        cameraFile = null;
        cropStarted = false;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /** The file the cropped picture is written to, beside the camera file; asked for when the crop starts. */
    public static Uri cropOutput(CropConfig config) {
        if (config.fileName == null) {
            return null;
        }
        cropStarted = true;
        return Uri.fromFile(new File(config.dir, "crop_" + config.fileName));
    }

    /** Called on each OK answer; after the crop's answer the camera's temporary photo is no longer needed. */
    public static void release() {
        if (cropStarted && cameraFile != null) {
            cameraFile.delete();
            cameraFile = null;
        }
    }
}
