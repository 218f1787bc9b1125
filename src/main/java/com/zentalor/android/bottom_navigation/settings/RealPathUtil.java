/*
 * Turns a content or file URI into a filesystem path. getRealPathApi19 decodes document URIs by
 * their provider authority. Every other URI falls through to getRealPathApi11To18, which returns a
 * file URI's path or asks the content resolver for the _data column through getDataColumn.
 * getRealPathBelowApi11 takes the same route as API 11 to 18.
 */
package com.zentalor.android.bottom_navigation.settings;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File paths for the URIs the OPML picker returns (Activity_Settings.getFilePathFromUri picks the
 * method by API level). Each returns null when the URI names no file on the device.
 */
public class RealPathUtil {

    public static String getRealPathApi19(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id is a type and an id joined by ':', e.g. "primary:Download/list.opml"
            // splits into "primary" and "Download/list.opml".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is resolved, as the external storage directory plus
                    // the relative path; other volumes give null.
                    return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    try {
                        // The last part of the id is read as a numeric download id and appended to
                        // the public downloads URI.
                        return getDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1])), null, null);
                    } catch (NumberFormatException e) {
                        // A non-numeric id is used only when it is "raw" followed by a path, and
                        // that path is returned as it stands.
                        return split.length > 1 && "raw".equals(split[0]) ? split[1] : null;
                    }
                case "com.android.providers.media.documents":
                    // Ids typed image or video pick those media tables; any other type falls back
                    // to the audio table.
                    Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[split.length - 1]});
                default:
                    return null;
            }
        }
        return getRealPathApi11To18(context, uri);
    }

    public static String getRealPathApi11To18(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    public static String getRealPathBelowApi11(Context context, Uri uri) {
        return getRealPathApi11To18(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // try-with-resources closes the cursor; a query that throws is logged and the method
        // returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("_data");
                // A missing _data column gives -1, which returns null instead of reading the
                // column.
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
