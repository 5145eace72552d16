/*
 * uriFor and openFile are inverses. The first turns a File into a content Uri under the authority
 * "package name plus .creativekit". The second turns the Uri's path back into a File. Query, type,
 * insert, delete and update do nothing and return null or zero.
 */
package com.belrorix.creativekit;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Serves shared media files, read only, to the app that a Uri is granted to; its path is the file's. */
public class SnapFileProvider extends ContentProvider {
    public static Uri uriFor(final Context context, final File file) {
        return new Uri.Builder().scheme("content")
            .authority(context.getPackageName() + ".creativekit")
            .path(file.getAbsolutePath())
            .build();
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode)
        throws FileNotFoundException {
        // Whatever mode is asked for, the descriptor opens read only; a missing file reaches the
        // reader as FileNotFoundException.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; true tells the system the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder) {
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
