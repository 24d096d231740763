/*
 * Copies an asset or a file to a target path, returning true on success and false when opening or
 * copying fails.
 */
package com.dorrobex.core.util;

import android.content.Context;

import com.evdavex.io.IoUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean copyAsset(Context context, String assetName, String target) {
        try {
            // Once the stream is open it is handed to copy, which closes it on every path.
            return copy(context.getAssets().open(assetName), target);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String source, String target) {
        try {
            return copy(new FileInputStream(source), target);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copy(InputStream input, String target) {
        OutputStream output = null;
        try {
            // An existing target file is overwritten, because FileOutputStream opens it without
            // append.
            output = new FileOutputStream(target);
            IoUtils.copyStream(input, output);
            return true;
        } catch (IOException e) {
            // Copy failures print a stack trace, while the callers return false silently when
            // opening the source fails.
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
        }
    }
}
