package com.uzmap.pkg.uzcore.config;

import android.content.Context;
import android.util.Xml;

import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings, read from assets/widget/config.xml:
 * widget id and version, the start page (content src) and the preferences.
 */
public class AppSettings {

	public String rootPath = "file:///android_asset/widget/";
	public String startUrl;
	public boolean debug;
	public boolean encrypted;
	public boolean sslDialogEnabled;
	public boolean privacyRequired;

	private String appId;
	private String version;
	private UZWidgetInfo widgetInfo;
	private Map<String, String> preferences = new HashMap<String, String>();

	public static AppSettings load(Context context) {
		AppSettings settings = new AppSettings();
		try {
			InputStream input = context.getAssets().open("widget/config.xml");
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
					settings.startUrl = settings.rootPath + parser.getAttributeValue(null, "src");
				} else if ("preference".equals(tag)) {
					settings.preferences.put(parser.getAttributeValue(null, "name"),
							parser.getAttributeValue(null, "value"));
				}
			}
			input.close();
		} catch (Exception e) {
			throw new RuntimeException("widget/config.xml", e);
		}
		settings.debug = settings.isEnabled("debug");
		settings.encrypted = settings.isEnabled("encrypted");
		settings.sslDialogEnabled = settings.isEnabled("sslDialogEnabled");
		settings.privacyRequired = settings.isEnabled("privacyRequired");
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

	public String getVersion() {
		return version;
	}

	public UZWidgetInfo getWidgetInfo() {
		return widgetInfo;
	}
}
