/*
 * attachFile builds a content URI whose path is the file's absolute path and grants the receiving
 * app read access, plus write access when asked. openFile maps that URI path straight back to a
 * file and opens it in the requested mode. query, insert, delete and update do nothing and return
 * null or 0.
 */
package com.uzmap.pkg.uzapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

/** Hands the app's files to other apps as content:// uris (authority: package + ".dataprovider"). */
public class DataProvider extends ContentProvider {

    public static void attachFile(Context context, Intent intent, String mime, File file, boolean writable) {
        Uri uri = new Uri.Builder().scheme("content").authority(context.getPackageName() + ".dataprovider")
                .path(file.getAbsolutePath()).build();
        intent.setDataAndType(uri, mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | (writable ? Intent.FLAG_GRANT_WRITE_URI_PERMISSION : 0));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns modes such as "r", "w", "rw" or "rwt" into open flags; an unknown mode
        // throws IllegalArgumentException.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // The type is guessed from the file name's extension, such as image/png for a.png; an
        // unknown extension gives null.
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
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
