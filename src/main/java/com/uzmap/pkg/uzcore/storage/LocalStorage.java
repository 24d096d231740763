/*
 * Singleton facade over com.evdavex.icons.LocalStorage stores, keyed by app id. Each method
 * fetches the matching store and delegates a single call to it.
 */
package com.uzmap.pkg.uzcore.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.uzmap.pkg.uzcore.AppRuntime;
import com.uzmap.pkg.uzcore.external.StorageMode;

import java.util.List;

public class LocalStorage {
	private static LocalStorage instance;
	/**
	 * Cached store for the null appId; stores for other app ids are reopened on every call.
	 */
	private com.evdavex.icons.LocalStorage store;
	
	private LocalStorage () { }
	
	public static LocalStorage getInstance () {
		if (instance == null) {
			instance = new LocalStorage ();
		}
		return instance;
	}
	
	/**
	 * A null appId maps to the default store, which is opened once, cached and migrated from the
	 * "UzLocalStorage" shared preferences; any other appId opens its store afresh each time with
	 * no migration.
	 */
	private com.evdavex.icons.LocalStorage getStore (String appId) {
		if (appId == null && store != null) {
			return store;
		}
		Context context = AppRuntime.getInstance().getContext();
		com.evdavex.icons.LocalStorage ret = com.evdavex.icons.LocalStorage.open(context, appId);
		if (appId == null) {
			store = ret;
			SharedPreferences preferences = context.getSharedPreferences("UzLocalStorage", StorageMode.mode);
			store.migrateFrom(preferences);
		}
		return ret;
	}
	
	public final String getItem (String appId, String key) {
		return getStore(appId).getString(key);
	}
	
	public void clear (String appId) {
		getStore(appId).clearAll();
	}
	
	public void putItem (String appId, String key, String value) {
		getStore(appId).putString(key, value);
	}

    public final long getQuota () {
    	// Fixed at 10240, whatever the app id or stored data.
    	return 10 * 1024;
    }
	
    public final String getItemOrDefault(String appId, String key, String defVal) {
        return getStore(appId).getStringOr(key, defVal);
    }
    
    public final List<String> getKeys(String appId) {
        return getStore(appId).getAllKeys();
    }
    
    public void removeItem(String appId, String key) {
        getStore(appId).remove(key);
    }

    public final double getUsageRatio(String appId) {
        // Returns the store's getSizeKb value unchanged.
        return getStore(appId).getSizeKb();
    }
}
