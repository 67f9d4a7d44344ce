/*
 * Converts content and file URIs into filesystem path strings, and copies files. getPath picks a
 * branch by SDK level: before KitKat it queries the "_data" column or rewrites a file URI itself,
 * and from KitKat on it delegates to getPathFromUri. getPathFromUri spots document URIs by their
 * provider authority, using the three is*Document checks. It then rebuilds a storage path or a
 * content URI from the document ID and passes content URIs to getDataColumn for the query. When no
 * path can be found, the result is null or an empty string, depending on the branch.
 */
package org.velvelin.melody.navbars.navbar.e;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PathUtils {
    /**
     * Returns false, touching nothing, when either argument is a directory. Otherwise any existing
     * destination is truncated and overwritten. I/O errors propagate as IOException, after both
     * streams are closed.
     */
    public static boolean copyFile(File source, File dest) throws IOException {
        boolean copied = false;
        if (!(source.isDirectory() || dest.isDirectory())) {
            try (FileInputStream fileInputStream = new FileInputStream(source);
                 FileOutputStream fileOutputStream = new FileOutputStream(dest)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            }
            // Reached only when the try block finished without an exception, so true means every
            // byte was written and flushed.
            copied = true;
        }
        return copied;
    }

    /**
     * The URI must have a scheme, because getScheme() is compared without a null check. A content
     * URI whose query finds no row gives "", and so does any scheme other than content or file.
     */
    public static String getPath(Uri uri, Context context) {
        String path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (uri.getScheme().compareTo("content") == 0) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            } else if (uri.getScheme().compareTo("file") == 0) {
                path = uri.toString().replace("file://", "");
                if (!path.startsWith("/mnt")) {
                    path = "/mnt" + path;
                }
                return path;
            }
            path = "";
        } else {
            path = getPathFromUri(context, uri);
        }


        return path;
    }

    @SuppressLint({"NewApi"})
    public static String getPathFromUri(final Context context, final Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String type;
            if (isExternalStorageDocument(uri)) {
                // An ID such as "primary:DCIM/a.jpg" splits into the type "primary" and a relative
                // path, which is appended to the external storage directory. Any other volume type
                // falls through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // The document ID must be numeric, or Long.parseLong throws NumberFormatException;
                // the number becomes the row id appended to the downloads content URI.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
            } else if (isMediaDocument(uri)) {
                Uri contentUri = null;
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                type = split[0];
                // An ID like "image:42" queries the images collection with _id = 42. An
                // unrecognized type leaves contentUri null and gives null.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return contentUri == null ? null : getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor, or one with no rows, gives null. The finally block closes the cursor
            // on every exit, including the throw from getColumnIndexOrThrow when the provider has
            // no "_data" column.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each check compares the authority exactly; a URI with no authority compares unequal and
     * gives false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
