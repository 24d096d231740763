/*
 * Finds widget folders by id or path and lists the widgets available. A folder counts as a widget
 * only if it holds config.xml. Found entries are kept in a static map shared by all callers, keyed
 * by path when one is given and by id otherwise.
 */
package com.uzmap.pkg.uzcore.widget;

import com.evdavex.io.IoUtils;
import com.uzmap.pkg.uzcore.AppRuntime;
import com.uzmap.pkg.uzcore.storage.FileSystem;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** The widgets installed in the widget folder (FileSystem's wgt dir) or shipped in the app's widget/wgt/, one sub-folder each. */
public class WidgetRegistry {

    private static final Map<String, WidgetEntry> found = new HashMap<String, WidgetEntry>();

    public static synchronized WidgetEntry find(String id, String path, boolean cache) {
        // An explicit path wins over the id, both as the key and as the location; with neither,
        // nothing is found.
        String key = path != null ? path : id;
        if (key == null) {
            return null;
        }
        // With cache false the map is not read, but the fresh entry still replaces the stored one.
        WidgetEntry entry = cache ? found.get(key) : null;
        if (entry == null) {
            String dir = path != null ? path : "file://" + FileSystem.getInstance().getWgtDir() + id;
            if (!dir.endsWith("/")) {
                dir += "/";
            }
            // Only an id lookup falls back to the app's shipped wgt folder, and only when the
            // installed copy lacks config.xml.
            if (path == null && !IoUtils.exists2(dir + "config.xml")) {
                dir = AppRuntime.getInstance().getSettings().rootPath + "wgt/" + id + "/";
            }
            if (!IoUtils.exists2(dir + "config.xml")) {
                return null;
            }
            entry = new WidgetEntry(id, dir);
            found.put(key, entry);
        }
        return entry;
    }

    public static JSONObject listAll() {
        // Ordered set: installed ids come first and shipped ones after, with each id listed once.
        Set<String> ids = new LinkedHashSet<String>();
        File[] dirs = new File(FileSystem.getInstance().getWgtDir()).listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            if (new File(dirs[i], "config.xml").isFile()) {
                ids.add(dirs[i].getName());
            }
        }
        JSONObject ret = new JSONObject();
        // Any failure while listing shipped widgets leaves the result without a widgets key, which
        // drops the installed ids too.
        try {
            String shipped = AppRuntime.getInstance().getSettings().rootPath + "wgt";
            for (String name : AppRuntime.getInstance().getContext().getAssets().list(IoUtils.toAssetPath(shipped))) {
                // a folder's entries, or (Robolectric) the files under it
                String id = name.split("/")[0];
                if (IoUtils.exists2(shipped + "/" + id + "/config.xml")) {
                    ids.add(id);
                }
            }
            ret.put("widgets", new JSONArray(ids));
        } catch (Exception e) {
        }
        return ret;
    }
}
