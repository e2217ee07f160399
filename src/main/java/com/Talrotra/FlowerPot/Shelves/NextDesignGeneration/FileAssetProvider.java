/*
 * Serves files bundled in the app's assets to other apps through content URIs, using the URI path
 * minus its leading slash as the asset path. onCreate caches the AssetManager that openAssetFile,
 * openTypedAssetFile and query all read from, so it has to run before them, as the platform
 * arranges for providers. query returns one row with a name, a MIME type, a data value and, when
 * the asset's length can be read, a size. Every URI is reported as image/jpeg, and insert, update
 * and delete change nothing.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate; every open and query reads assets through this manager.
     */
    private AssetManager assets;

    public FileAssetProvider() {
    }

    /**
     * Builds the FileNotFoundException text from a formatted app string with the URI inserted,
     * using the application context from AndromoApplication rather than the provider's own.
     */
    private static String unableToOpenMessage(Uri uri) {
        return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same JPEG type whatever its extension; query repeats this value in
        // its MIME_TYPE column.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        if( path == null ) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        path = path.substring(1);

        // openFd throws IOException both for a missing asset and for one stored compressed in the
        // package. Either case reaches the caller as FileNotFoundException, the only checked
        // exception this override may throw.
        try {
            return assets.openFd(path);
        } catch(IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored; the asset is opened the same way as in
        // openAssetFile.
        String path = uri.getPath();
        if( path == null ) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        path = path.substring(1);

        try {
            return assets.openFd(path);
        } catch(IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        // The size stays 0 when the path is null or the asset cannot be opened, and 0 then selects
        // the layout without a SIZE column.
        long fileSize = 0;
        if( path != null ) {
            try {
                AssetFileDescriptor fd = assets.openFd(path.substring(1));
                if( fd != null ) {
                    fileSize = fd.getLength();

                    // The descriptor is opened only to read its length, so it is closed at once; a
                    // close failure is dropped because the length is already known.
                    try {
                        fd.close();
                    } catch(IOException e) {
                        // ignore
                    }
                }
            } catch(IOException e) {
                // ignore
            }
        }

        String[] actualProjection;
        // Columns and row values must line up one to one: three without size, four with it.
        if( fileSize == 0 ) {
            actualProjection = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA };
        } else {
            actualProjection = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA };
        }

        MatrixCursor matrixCursor = new MatrixCursor(actualProjection);

        final Object[] values;
        if( fileSize == 0 ) {
            // DATA holds the last path segment, which is the file name and not a filesystem path.
            values = new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        } else {
            values = new Object[]{
                    uri.getLastPathSegment(),
                    fileSize,
                    "image/jpeg",
                    uri.getLastPathSegment(),
            };
        }

        // The projection argument is not used, and the cursor always holds exactly one row.
        matrixCursor.addRow(values);
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
