/*
 * Keeps module roots and module files as parallel lists read by the same index. resolve checks
 * each root prefix in order, and otherwise resolves the path against the base as a URI.
 */
package com.dorrobex.core.image;

import android.content.res.AssetManager;
import android.net.Uri;

import com.dorrobex.runtime.script.Settings;

import java.net.URI;
import java.util.List;

// Resolves the paths a page names: against its module folders first, then against the page itself.
public class AssetSettings implements Settings {
    private final AssetManager assets;
    private final String basePath;
    private final List<Uri> moduleRoots;
    private final List<Uri> moduleFiles;

    public AssetSettings(AssetManager assets, String basePath, List<Uri> moduleRoots, List<Uri> moduleFiles) {
        this.assets = assets;
        this.basePath = basePath;
        this.moduleRoots = moduleRoots;
        this.moduleFiles = moduleFiles;
    }

    @Override
    public String resolve(String path) {
        for (int i = 0; i < moduleRoots.size(); i++) {
            String root = moduleRoots.get(i).getPath() + "/";
            // The first matching root wins: with root path /mods/a, the path /mods/a/img.png
            // becomes that module's file Uri followed by /img.png.
            if (path.startsWith(root)) {
                return moduleFiles.get(i) + "/" + path.substring(root.length());
            }
        }
        String base = basePath.contains(":") ? basePath : "file:///android_asset/" + basePath;
        return URI.create(base).resolve(path).toString();
    }
}
