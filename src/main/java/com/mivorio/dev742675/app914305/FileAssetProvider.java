/*
 * Read-only content provider that serves files from the app's assets. The URI path, minus its
 * leading slash, is the asset name. Descriptors come from AssetManager.openFd in openAssetFile and
 * openTypedAssetFile. query opens the asset only to learn its length and returns a one-row cursor
 * with name, optional size, MIME type and data path. Every entry is typed image/jpeg, and insert,
 * update and delete change nothing.
 */
package com.mivorio.dev742675.app914305;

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
	
	private static String getErrorMessage(Uri uri) {
		// Built from the application's string resource with the URI filled in, so both open paths
		// report failures the same way.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	private AssetManager assets;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Fixed for every URI, whatever the asset really is.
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
		// For example, "/images/cover.jpg" becomes "images/cover.jpg", the name AssetManager
		// expects.
		String assetUrl = uri.getPath().substring(1);
		if (assetUrl == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
        }
		try {
			// openFd throws IOException for an asset it cannot open as a descriptor; that is
			// reported as FileNotFoundException, the type this method declares.
			return assets.openFd(assetUrl);
		} catch (IOException exc) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Callers get readable descriptors through openAssetFile, not through this method.
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Same lookup as openAssetFile; mimeTypeFilter and opts play no part in the choice.
		String assetUrl = uri.getPath().substring(1);
		if (assetUrl == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
		try {
			return assets.openFd(assetUrl);
		} catch (IOException exc) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String assetUrl = uri.getPath().substring(1);
		// Zero doubles as "size unknown" and switches the cursor to the layout without a SIZE
		// column.
		long length = 0;
        try {
            if (assetUrl != null) {
                // Opened only to read the length, then closed right away so no descriptor is kept.
                AssetFileDescriptor fd = assets.openFd(assetUrl);
                if (fd != null) {
                    length = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException exc) {/* Ignored */}
                }
            }
        } catch (IOException e) {
            // Asset could not be opened; no size is reported
        }
		
		// The two layouts differ only in the SIZE column. A 2048-byte asset gives name, 2048, type
		// and data; a failed open gives name, type and data.
		String[] columns = length == 0 ? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		MatrixCursor matrixCursor = new MatrixCursor(columns);
		// The last path segment is used as both the display name and the data value.
		matrixCursor.addRow(length == 0 ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } : new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
		return matrixCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
}
