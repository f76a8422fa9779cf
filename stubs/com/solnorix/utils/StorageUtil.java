// Stand-in for the maker's StorageUtil: free space on the external storage.
package com.solnorix.utils;

import android.os.Environment;

public final class StorageUtil {

    private StorageUtil() {
    }

    /** Bytes free on the external storage. */
    public static long getAvailableSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
