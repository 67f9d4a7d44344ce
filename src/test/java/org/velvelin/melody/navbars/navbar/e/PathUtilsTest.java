/*
 * Robolectric tests of PathUtils, which copies files and turns Uris into file-system paths.
 * PhotoProvider is registered under the authority photos, so content Uris resolve through its
 * _data column. The external-storage documents authority is registered through the package manager
 * shadow, so a primary-volume document Uri is recognised and mapped under the external storage
 * directory.
 */
package org.velvelin.melody.navbars.navbar.e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A provider with a _data column: "/photo" has a row, every other path none. */
    public static class PhotoProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns mirror the requested projection, and addRow needs one value per column,
            // so this row fits a one-column query.
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("/photo".equals(uri.getPath())) {
                cursor.addRow(new Object[]{"/storage/photo.jpg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void copyFileCopiesTheBytesAndRefusesDirectories() throws Exception {
        // A temporary directory holds both files and also serves as the directory case below.
        File dir = Files.createTempDirectory("copy").toFile();
        File from = new File(dir, "from");
        File to = new File(dir, "to");
        byte[] bytes = new byte[2500];
        for (int i = 0; i < bytes.length; i++) {
            // The byte cast wraps i into a repeating 0..255 ramp, so a shifted, truncated or
            // reordered copy would fail the array comparison.
            bytes[i] = (byte) i;
        }
        Files.write(from.toPath(), bytes);

        assertTrue(PathUtils.copyFile(from, to));
        assertArrayEquals(bytes, Files.readAllBytes(to.toPath()));

        // A directory as the source returns false and creates no target; a directory as the target
        // also returns false.
        assertFalse(PathUtils.copyFile(dir, new File(dir, "none")));
        assertFalse(new File(dir, "none").exists());
        assertFalse(PathUtils.copyFile(from, dir));
    }

    @Test
    public void getPathResolvesFileContentAndPrimaryStorageDocumentUris() {
        // A file Uri yields its decoded path, with %20 turned into a space.
        assertEquals("/sdcard/a b.png", PathUtils.getPath(Uri.parse("file:///sdcard/a%20b.png"), context));

        Robolectric.setupContentProvider(PhotoProvider.class, "photos");
        assertEquals("/storage/photo.jpg", PathUtils.getPath(Uri.parse("content://photos/photo"), context));
        // A Uri with no matching row gives null rather than a path.
        assertNull(PathUtils.getDataColumn(context, Uri.parse("content://photos/other"), null, null));

        String authority = "com.android.externalstorage.documents";
        ComponentName documents = new ComponentName("com.android.externalstorage", "ExternalStorageProvider");
        // Registers a provider with the external-storage authority and the documents-provider
        // intent filter, so DocumentsContract treats Uris with that authority as document Uris.
        ProviderInfo info = shadowOf(context.getPackageManager()).addProviderIfNotPresent(documents);
        info.authority = authority;
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(documents,
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // In the document id, the part before the colon names the primary volume and the rest is a
        // path relative to it, so the result is the external storage directory plus /DCIM/a.jpg.
        Uri document = DocumentsContract.buildDocumentUri(authority, "primary:DCIM/a.jpg");
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg", PathUtils.getPath(document, context));
    }
}
