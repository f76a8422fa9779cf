/*
 * Writes a bitmap as a PNG file at the root of external storage and asks the media scanner to
 * index it. The single method returns the saved file's absolute path, or null on any failure,
 * including when a file with that name already exists. If the bitmap is larger than the free space
 * reported by StorageUtil, it shows a low-memory toast instead and returns null.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.qrcode.util.BitmapUtil;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.StorageUtil;
import com.solnorix.utils.io.IoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {

    public static String saveBitmap(String fileName, Bitmap bitmap) {
        String path = null;
        // The space check runs before any file is created, so a failed check leaves nothing on
        // disk.
        if (BitmapUtil.getBitmapSize(bitmap) < StorageUtil.getAvailableSize()) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName + ".png");
            // Existing files are never overwritten; the caller must choose a new name.
            if (file.exists()) {
                return null;
            }
            try {
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        return null;
                    }
                }
                if (!file.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // PNG is lossless, so the encoder ignores the quality value 100.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    return null;
                }
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                IoUtil.closeQuietly(fos);
            }
            File sf = new File(file.getPath());
            // The scan broadcast makes the new file visible to the media store.
            AppContextHolder.getContext().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(sf)));
            path = sf.getAbsolutePath();
        } else {
            Context context = AppContextHolder.getContext();
            Toast.makeText(context, context.getString(R.string.low_sdk_memory), Toast.LENGTH_SHORT).show();
        }
        return path;
    }
}
