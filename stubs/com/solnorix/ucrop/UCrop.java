// Stand-in for the crop library's entry point: collects source, destination, aspect ratio and
// options, starts CropActivity for a result and reads that result back.
package com.solnorix.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public final class UCrop {
    public static final int REQUEST_CROP = 130;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_SOURCE = "ucrop.source";
    static final String EXTRA_OUTPUT = "ucrop.output";
    static final String EXTRA_ERROR = "ucrop.error";
    static final String EXTRA_ASPECT_X = "ucrop.aspect_x";
    static final String EXTRA_ASPECT_Y = "ucrop.aspect_y";
    static final String EXTRA_FREE_STYLE = "ucrop.free_style";
    static final String EXTRA_FORMAT = "ucrop.format";
    static final String EXTRA_QUALITY = "ucrop.quality";
    static final String EXTRA_MAX_SIZE = "ucrop.max_size";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_SOURCE, source);
        extras.putParcelable(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_X, x);
        extras.putFloat(EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.values);
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        final Bundle values = new Bundle();

        /** With free-style crop off, the picture is cut to the aspect ratio; with it on, the whole picture is kept. */
        public void setFreeStyleCropEnabled(boolean enabled) {
            values.putBoolean(EXTRA_FREE_STYLE, enabled);
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            values.putString(EXTRA_FORMAT, format.name());
        }

        public void setCompressionQuality(int quality) {
            values.putInt(EXTRA_QUALITY, quality);
        }

        public void setMaxBitmapSize(int size) {
            values.putInt(EXTRA_MAX_SIZE, size);
        }
    }
}
