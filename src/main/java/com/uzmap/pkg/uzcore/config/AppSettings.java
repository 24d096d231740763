package com.uzmap.pkg.uzcore.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.evdavex.app.Config;
import com.evdavex.io.IoUtils;
import com.uzmap.pkg.uzcore.storage.PrivacyStore;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings, read from assets/widget/config.xml:
 * widget id and version, the start page (content src) and the preferences.
 */
public class AppSettings extends Config {

	public String rootPath = "file:///android_asset/widget/";
	public String startUrl;
	public boolean debug;
	public boolean encrypted;
	public boolean sslDialogEnabled;
	public boolean privacyRequired;

	// where a native page's frames start from (frame/FramePageView, FrameGroupView)
	public String baseDir = rootPath;
	public int pageIndex;
	public boolean defaultFlag;
	public boolean defaultHScroll = true;
	public boolean defaultVScroll = true;
	public boolean defaultBounces;
	public String defaultPath;

	private Context context;
	private String appId;
	private String version;
	private UZWidgetInfo widgetInfo;
	private Map<String, String> preferences = new HashMap<String, String>();

	public static AppSettings load(Context context) {
		return load(context, null);
	}

	/** A widget's settings, read from the config.xml in its folder (the app's own when none is given). */
	public static AppSettings load(Context context, String widgetPath) {
		AppSettings settings = new AppSettings();
		settings.context = context;
		if (widgetPath != null) {
			// The widget path must end with a separator, since "config.xml" and content src are
			// appended to it.
			settings.rootPath = widgetPath;
		}
		try {
			InputStream input = widgetPath == null ? context.getAssets().open("widget/config.xml")
					: IoUtils.openStream(widgetPath + "config.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "utf-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("widget".equals(tag)) {
					settings.appId = parser.getAttributeValue(null, "id");
					settings.version = parser.getAttributeValue(null, "version");
				} else if ("content".equals(tag)) {
					// src is relative to rootPath, e.g. the default root plus "index.html".
					settings.startUrl = settings.rootPath + parser.getAttributeValue(null, "src");
				} else if ("preference".equals(tag)) {
					// A later preference with the same name replaces an earlier one.
					settings.preferences.put(parser.getAttributeValue(null, "name"),
							parser.getAttributeValue(null, "value"));
				}
			}
			input.close();
		} catch (Exception e) {
			// Any read or parse failure is fatal; the message names the file.
			throw new RuntimeException("widget/config.xml", e);
		}
		// These flags are on only when the preference is exactly "true"; a missing one counts as
		// false.
		settings.debug = settings.isEnabled("debug");
		settings.encrypted = settings.isEnabled("encrypted");
		settings.sslDialogEnabled = settings.isEnabled("sslDialogEnabled");
		settings.privacyRequired = settings.isEnabled("privacyRequired");
		// Built after parsing, so it carries the id and debug flag from the file.
		settings.widgetInfo = new UZWidgetInfo(settings.appId, settings.debug, settings.rootPath);
		return settings;
	}

	private boolean isEnabled(String name) {
		return "true".equals(preferences.get(name));
	}

	public String getPreference(String name) {
		return preferences.get(name);
	}

	public String getAppId() {
		return appId;
	}

	public Context getContext() {
		return context;
	}

	public String getAppKey() {
		return getPreference("appKey");
	}

	public String getApiHost() {
		return getPreference("apiHost");
	}

	/** The version of the privacy policy last downloaded. */
	public String getPrivacyVersion() {
		return PrivacyStore.getInstance().getVersion();
	}

	public String getVersion() {
		return version;
	}

	public UZWidgetInfo getWidgetInfo() {
		return widgetInfo;
	}

	/** config.xml names no build. */
	public String getBuildId() {
		return null;
	}

	/** A frame without a bgColor of its own has no background. */
	public Drawable getDefaultBackground() {
		return null;
	}
}
