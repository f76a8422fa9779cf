// Stand-in for the QR library's bitmap helper: the number of bytes a bitmap's pixels take.
package com.qrcode.util;

import android.graphics.Bitmap;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static long getBitmapSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
