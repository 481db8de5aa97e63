package com.galdelix.s3photo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The platform's gallery (MediaStore), which Robolectric does not have: each inserted image is a
 * row whose data lives in a file, written through openOutputStream and named by the DATA column.
 */
public class HostGallery extends ContentProvider {
    private final List<File> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        images.add(new File(getContext().getCacheDir(), "gallery-" + (images.size() + 1) + ".jpg"));
        return ContentUris.withAppendedId(uri, images.size());
    }

    public File imageFile(Uri uri) {
        return images.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(imageFile(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // Like the platform's gallery, an item that is not there gives no row.
        if (ContentUris.parseId(uri) <= images.size()) {
            cursor.addRow(new Object[]{imageFile(uri).getPath()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
