/*
 * Keeps one SharedPreferences-backed store per normalized name and offers string reads and writes,
 * removal, clearing, key listing and a size estimate for it. open turns the given name into a
 * store name ending in ".localstorage", then reuses the instance from a process-wide table or
 * creates one, so repeated opens with equivalent names share the same object. remove, putString
 * and clearAll each commit through a fresh editor and return the commit result. getSizeKb locates
 * the backing XML file under the app data directory's shared_prefs folder, and migrateFrom copies
 * typed entries out of another preferences object before clearing that source.
 */
package com.evdavex.icons;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evdavex.io.IoUtils;
import com.evdavex.io.StringUtils;
import com.evdavex.core.io.UriUtils;
import com.uzmap.pkg.uzcore.AppRuntime;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public class LocalStorage {

    /**
     * Process-wide cache keyed by the full store name (e.g. "notes.localstorage"), so each name
     * maps to one instance for the life of the class.
     */
    private static Hashtable<String, LocalStorage> instances = new Hashtable<String, LocalStorage>();

    private SharedPreferences preferences;
    private String storeName;
    /**
     * Set lazily by getXmlFile on its first call and reused after that.
     */
    private File xmlFile;


    private LocalStorage(SharedPreferences prefs, String name) {
        this.preferences = prefs;
        this.storeName = name;
    }


    public static LocalStorage open(Context context,
                                    String filename) {

        String fixedName;

        // A name with a scheme has the scheme removed. A name with a path separator after its
        // first character goes through IoUtils.toPrintable, so "a/b" is converted but "/b" is kept
        // as is. A null name falls back to "file".
        if (UriUtils.hasScheme(filename)) {
            fixedName = UriUtils.removeScheme(filename);
        } else if (filename!=null){
            fixedName = filename;
            if (filename.indexOf(File.separatorChar) > 0) {
                fixedName = IoUtils.toPrintable(fixedName);
            }
        } else {
            fixedName = "file";
        }

        // The same string is both the cache key and the SharedPreferences name; for example, a
        // null filename gives "file.localstorage".
        String storeName = fixedName + ".localstorage";

        LocalStorage localstorage = instances.get(storeName);
        if (localstorage == null) {
            // Preferences are only fetched on a cache miss, and MODE_PRIVATE limits the file to
            // this app.
            SharedPreferences prefs = context.getSharedPreferences(
                    storeName, Context.MODE_PRIVATE);
            localstorage = new LocalStorage(prefs, storeName);
            instances.put(storeName, localstorage);
        }

        return localstorage;
    }

    private File getSharedPrefsDir() {
        return new File(getAppDataDir(), "shared_prefs");
    }

    /**
     * Context.getDataDir only exists from API level N, so older devices read
     * ApplicationInfo.dataDir. This uses the AppRuntime context, not the one given to open.
     */
    private File getAppDataDir() {
        Context context = AppRuntime.getInstance().getContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return new File(context.getApplicationInfo().dataDir);
        }
        return context.getDataDir();
    }

    /**
     * Copies the key set into a new list, so later edits to the store don't change the returned
     * list.
     */
    public final List<String> getAllKeys() {
        return new ArrayList<String>(preferences.getAll().keySet());
    }

    public final boolean remove(String key) {
        if (key != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            return editor.commit();
        }
        return false;
    }

    public final boolean putString(String key, String value) {
        if (key != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * Returns null for a null key, and an empty string for a key with no stored value.
     */
    public final String getString(String key) {
        String value = null;
        if (key != null) {
            value = preferences.getString(key, "");
        }
        return value;
    }

    /**
     * A null key yields null whatever defaultValue is.
     */
    public final String getStringOr(String key, String defaultValue) {
        String value = null;
        if (key != null) {
            value = preferences.getString(key, defaultValue);
        }
        return value;
    }

    public final boolean clearAll() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * Divides the XML file length by 1024 and passes it to StringUtils.round; 2560 bytes gives 2.5
     * before rounding. If no file exists, the result is 0.
     */
    public final double getSizeKb() {
        double kb = 0;
        String xmlName = this.storeName;
        File file = getXmlFile(xmlName);
        if (file.exists()) {
            long length = file.length();
            float k = length / 1024.0F;
            kb = StringUtils.round(k);
        }
        return kb;
    }

    @SuppressWarnings("unchecked")
    public final void migrateFrom(SharedPreferences src) {
        try {
            // Entries with a null value are skipped. Values of types other than the six checked
            // below are not copied.
            Map<String, Object> map = (Map<String, Object>) src.getAll();
            if (map.isEmpty())
                return;

            Set<String> keys = map.keySet();
            SharedPreferences.Editor ed = preferences.edit();
            for (String k : keys) {
                Object v = map.get(k);
                if (v == null) {
                    continue;
                }

                if (v instanceof String) {
                    ed.putString(k, (String) v);
                }else if (v instanceof Boolean) {
                    ed.putBoolean(k, (Boolean) v);
                }else if (v instanceof Float) {
                    ed.putFloat(k, (Float) v);
                }else if (v instanceof Integer) {
                    ed.putInt(k, (Integer) v);
                }else if (v instanceof Long) {
                    ed.putLong(k, (Long) v);
                }else if (v instanceof Set) {
                    ed.putStringSet(k, (Set<String>) v);
                }
            }
            // The source is cleared only after the target commit call. Any exception is caught and
            // printed, which leaves the work done up to that point.
            ed.commit();
            src.edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call fixes the file, and later calls return it whatever fileName they pass.
     * getSizeKb passes storeName, which gives shared_prefs/<storeName>.xml.
     */
    public File getXmlFile(final String fileName) {
        if (xmlFile == null) {
            File dir = getSharedPrefsDir();
            xmlFile = new File(dir, fileName + ".xml");
        }
        return xmlFile;
    }
}
