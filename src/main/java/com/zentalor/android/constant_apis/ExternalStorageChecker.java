package com.zentalor.android.constant_apis;

import android.os.Environment;

/**
 * Tells whether shared storage is mounted and writable, which DownloadService checks before it
 * picks the download folder.
 */
public class ExternalStorageChecker {

    public boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
