/*
 * Maps each URI of a module request to a file URI under one cache folder. init creates that folder
 * and any missing parents. createCacheDir gives the usual folder, "modules" inside the app's cache
 * directory.
 */
package com.dorrobex.core.script;

import android.content.Context;
import android.net.Uri;

import com.dorrobex.runtime.script.ModuleRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Where a page's modules are kept as files: one cache folder.
public class ScriptResolver {
    private final Context context;
    private final File cacheDir;

    public ScriptResolver(Context context, File cacheDir) {
        this.context = context;
        this.cacheDir = cacheDir;
    }

    public static File createCacheDir(Context context) {
        return new File(context.getCacheDir(), "modules");
    }

    public List<Uri> resolveUris(ModuleRequest request) {
        List<Uri> uris = new ArrayList<>();
        for (Uri uri : request.getUris()) {
            // Only the URI's path is kept, so a path of /a/b.js becomes cacheDir/a/b.js, whatever
            // the scheme or host.
            uris.add(Uri.fromFile(new File(cacheDir, uri.getPath())));
        }
        return uris;
    }

    public void init() {
        cacheDir.mkdirs();
    }
}
