/*
 * Extracts each entry of a zip file under a target directory, creating directories as it goes.
 * Returns true once all entries are written, and false on any exception, possibly leaving some
 * files already extracted.
 */
package com.uzmap.pkg.uzkit;

import com.evdavex.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UZUtility {

    public static boolean unzip(String zipPath, String toDir) {
        try {
            File root = new File(toDir);
            ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may come without an entry for its directory, so the parents are
                // made here.
                out.getParentFile().mkdirs();
                FileOutputStream os = new FileOutputStream(out);
                IoUtils.copyStream(in, os);
                os.close();
            }
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
