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
    public static boolean copyFile(File file, File file2) throws IOException {
        boolean z = false;
        if (!(file.isDirectory() || file2.isDirectory())) {
            try (FileInputStream fileInputStream = new FileInputStream(file);
                 FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                // Copies in 1024-byte chunks, writing only the bytes read on each pass so the last
                // partial chunk adds no padding.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.flush();
            }
            z = true;
        }
        return z;
    }

    /**
     * Resolves a Uri to a filesystem path. Below API 19 only content and file schemes are handled,
     * and any other scheme yields "". From API 19 on, the work is delegated and the result may be
     * null.
     */
    public static String getPath(Uri uri, Context context) {
        String replace;
        String str = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (uri.getScheme().toString().compareTo("content") == 0) {
                Cursor query = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                // An empty result set falls through to the empty-string return.
                try {
                    if (query.moveToFirst()) {
                        return query.getString(0);
                    }
                } finally {
                    query.close();
                }
            } else if (uri.getScheme().toString().compareTo("file") == 0) {
                uri.toString();
                replace = uri.toString().replace("file://", "");
                if (!replace.startsWith("/mnt")) {
                    replace = "/mnt" + replace;
                }
                return replace;
            }
            replace = str;
        } else {
            replace = getPathFromUri(context, uri);
        }


        return replace;
    }

    @SuppressLint({"NewApi"})
    public static String getPathFromUri(final Context context, final Uri uri) {
        boolean z = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String str = null;
        if (z && DocumentsContract.isDocumentUri(context, uri)) {
            String str2;
            if (isExternalStorageDocument(uri)) {
                // A document ID like "primary:DCIM/a.jpg" becomes "<external storage
                // dir>/DCIM/a.jpg". A non-primary volume ID falls through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                str2 = split[0];
                if ("primary".equalsIgnoreCase(str2)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(Environment.getExternalStorageDirectory());
                    stringBuilder.append("/");
                    stringBuilder.append(split[1]);
                    return stringBuilder.toString();
                }
            } else if (isDownloadsDocument(uri)) {
                str = DocumentsContract.getDocumentId(uri);
                // The document ID must parse as a long; non-numeric IDs throw
                // NumberFormatException.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(str).longValue()), null, null);
            } else if (isMediaDocument(uri)) {
                Uri contentUri = null;
                String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                str2 = split2[0];
                // An ID like "image:42" queries the images collection with _id = 42. An
                // unrecognized type leaves the query Uri null and gives null.
                if ("image".equals(str2)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(str2)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(str2)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return contentUri == null ? null : getDataColumn(context, contentUri, "_id=?", new String[]{split2[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return str;
    }

    /**
     * Returns the first row's "_data" value, or null when the query yields no cursor or no rows.
     * The cursor is closed on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String str, String[] strArr) {
        Cursor cursor = null;
        String[] strArr2 = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, strArr2, str, strArr, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Throws IllegalArgumentException if the provider returns no "_data" column.
            String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            return string;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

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
