/*
 * Holds one page's open parameters, parsed from a params string, and lazily turns their
 * navigationBar and tabBar objects into NavBarConfig and TabBarConfig, caching each one once it is
 * built. Fields missing from the JSON get fixed defaults here, such as bar heights 45 and 54, font
 * sizes 17 and 10, and icon scale 4. Icon paths go through makeRealPath, which resolves against
 * widget info when it has been set. Frame-change notices and base URL changes are forwarded to
 * each tab frame's PageOptions, and reaching those frames may trigger the tab bar build.
 */
package com.uzmap.pkg.uzcore.header;

import android.graphics.Typeface;

import com.evdavex.io.StringUtils;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.json.JsonArray;
import com.uzmap.pkg.uzcore.uzmodule.JsonContext;
import com.uzmap.pkg.uzcore.uzmodule.page.PageOptions;
import com.uzmap.pkg.uzcore.uzmodule.page.PageOptionsBase;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.ArrayList;
import java.util.List;

public class PageBars extends PageOptionsBase {

	private NavBarConfig navBarConfig;
	private TabBarConfig tabBarConfig;

	public PageBars(String params, UzWebView webView) {
		super(parse(params), webView, false);
	}

	int fontWeightFlag = 0;
	int shadowColorValue = 0;
	int colorValue = 0;
	
	/**
	 * Only the exact string "bold" maps to BOLD; null, "normal" and every other value give NORMAL.
	 */
	static int parseFontWeight (String weight) {
		if("bold".equals(weight)) {
			return Typeface.BOLD;
		} 
		return Typeface.NORMAL;
	}
	
	/**
	 * Null or empty input returns the default; otherwise StringUtils.parseColor decides the
	 * result.
	 */
	static int parseColor (String color, int defaultValue) {
		if (!StringUtils.isEmpty(color)) {
			return StringUtils.parseColor(color);
		}
		return defaultValue;
	}

	public String getTitle() {
		return optString("title", null);
	}
	
	private UZWidgetInfo widgetInfo;
	/**
	 * Once set, makeRealPath resolves against this widget's info instead of the base-class rules.
	 */
	public void setWidgetInfo (UZWidgetInfo info) {
		widgetInfo = info;
	}
	
	@Override
	public void notifyFrameChanged(boolean visible, String name, UZWidgetInfo caller) {
		super.notifyFrameChanged(visible, name, caller);
		// Tab frames are separate PageOptions, so each one is notified too.
		TabBarConfig config = getTabBar();
		if (config == null || config.frames == null) {
			return ;
		} else {
			for (PageOptions options : config.frames) {
				options.notifyFrameChanged(visible, name, caller);
			}
		}
	}
	
	public boolean isNavigationBarHidden () {
		return optBoolean("hideNavigationBar");
	}

	public boolean isTabBarHidden () {
		return optBoolean("hideTabBar");
	}
	
	public TabBarConfig getTabBar () {
		// The config is cached only after a successful build; an absent or empty tabBar object
		// returns null and is re-checked on every call.
		if (tabBarConfig != null) {
			return tabBarConfig;
		}
		JsonContext jsonTabBar = optJSONContext("tabBar");
		if (jsonTabBar == null || jsonTabBar.length() == 0) {
			return null;
		}
		final TabBarConfig config = new TabBarConfig(this);
		tabBarConfig = config;
		config.background = jsonTabBar.optString("background", "#FFF");
		config.shadowColorValue = parseColor(jsonTabBar.optString("shadow"), 0xFFDDDDDD);
		config.colorValue = parseColor(jsonTabBar.optString("color"), 0xFF000000);
		config.selectedColorValue = parseColor(jsonTabBar.optString("selectedColor"), 0xFF000000);

		config.index = jsonTabBar.optInt("index");
		config.scrollEnabled = jsonTabBar.optBoolean("scrollEnabled", true);
		config.preload = jsonTabBar.optInt("preload", 0);
		config.animated = jsonTabBar.optBoolean("animated");
		config.index = jsonTabBar.optInt("index");
		config.height = jsonTabBar.optInt("height", 54);

		config.fontSize = jsonTabBar.optInt("fontSize", 10);
		config.fontFamily = jsonTabBar.optString("fontFamily", null);
		config.fontWeight = parseFontWeight(jsonTabBar.optString("fontWeight"));
		config.textOffset = jsonTabBar.optInt("textOffset", -1);

		JsonArray jsonItems = jsonTabBar.optJSONBundle("list");
		if (jsonItems != null) {
			List<BarItem> list = new ArrayList<BarItem>();
			for (int i = 0; i < jsonItems.size(); i++) {
				JsonContext jsonChild = jsonItems.getObject(i);
				BarItem item = new BarItem(this);
				item.text = jsonChild.optString("text");

				// Each tab item copies the bar-wide size, font, text offset and colors; the
				// per-item JSON supplies only text, icons and scale.
				item.height = config.height;
				item.fontSize = config.fontSize;
				item.fontFamily = config.fontFamily;
				item.fontWeight = config.fontWeight;
				item.textOffset = config.textOffset;

				item.iconPath = makeRealPath(jsonChild.optString("iconPath"));
				item.selectedIconPath = makeRealPath(jsonChild.optString("selectedIconPath"));
				item.scale = jsonChild.optInt("scale", 4);

				item.colorValue = config.colorValue;
				item.selectedColorValue = config.selectedColorValue;

				list.add(item);
			}
			config.items = list;
		}
		JsonArray jsonChildren = jsonTabBar.optJSONBundle("frames");
		if (jsonChildren != null && jsonChildren.size() > 0) {
			List<PageOptions> children = new ArrayList<PageOptions>();
			
			for (int i = 0; i < jsonChildren.size(); i++) {
				JsonContext jsonChild = jsonChildren.getObject(i);
				PageOptions child = new PageOptions(jsonChild);
				child.title = jsonChild.optString("title");
				// Each frame shares this page's JS bridge.
				child.setJsBridge(getJsBridge());
				children.add(child);
			}
			config.frames = children;
		}
		return config;
	}
	
	public NavBarConfig getNavigationBar () {
		if (navBarConfig != null) {
			return navBarConfig;
		}
		JsonContext jsonBar = optJSONContext("navigationBar");
		// Unlike getTabBar, an empty navigationBar object still produces a config with every
		// default applied.
		if (jsonBar == null) {
			return null;
		}
		final NavBarConfig config = new NavBarConfig(this);
		navBarConfig = config;
		config.background = jsonBar.optString("background", "#FFF");
		config.shadowColorValue = parseColor(jsonBar.optString("shadow"), 0xFFDDDDDD);
		config.colorValue = parseColor(jsonBar.optString("color"), 0xFF000000);
		config.blurEffect = jsonBar.optBoolean("blurEffect");
		config.hideBackButton = jsonBar.optBoolean("hideBackButton");

		config.height = jsonBar.optInt("height", 45);
		config.fontSize = jsonBar.optInt("fontSize", 17);
		config.fontFamily = jsonBar.optString("fontFamily", null);
		config.fontWeight = parseFontWeight(jsonBar.optString("fontWeight"));

		// The title comes from the page's top-level "title" option, not from the navigationBar
		// object.
		config.title = optString("title");

		// has() keeps an explicitly given title, even an empty one, and only an absent key uses
		// defaultBackButtonTitle. NavigationBarView still swaps any title over five characters for
		// the localized default.
		if (jsonBar.has("backButtonTitle")) {
			config.backButtonTitle = jsonBar.optString("backButtonTitle");
		} else {
			config.backButtonTitle = defaultBackButtonTitle;
		}

		JsonContext jsonBack = jsonBar.optJSONContext("backButton");
		if (jsonBack != null) {
			BackButton back = new BackButton(this);
			back.iconPath = makeRealPath(jsonBack.optString("iconPath"));
			config.backButton = back;
		}

		JsonArray jsonItems = jsonBar.optJSONBundle("leftButtons");
		// Empty or missing arrays leave leftButtons null, so NavigationBarView shows the back
		// button instead of an empty row. The same applies to rightButtons below, which leaves the
		// right side blank.
		if (jsonItems != null && jsonItems.size() > 0) {
			List<BarItem> list = new ArrayList<BarItem>();
			for (int i = 0; i < jsonItems.size(); i++) {
				JsonContext jsonChild = jsonItems.getObject(i);
				BarItem item = new BarItem(this);
				item.text = jsonChild.optString("text");
				item.fontSize = jsonChild.optInt("fontSize", 17);
				item.fontFamily = jsonChild.optString("fontFamily", null);
				item.fontWeight = parseFontWeight(jsonChild.optString("fontWeight"));
				item.colorValue = parseColor(jsonChild.optString("color"), config.colorValue);
				item.iconPath = makeRealPath(jsonChild.optString("iconPath"));
				item.scale = jsonChild.optInt("scale", 4);
				list.add(item);
			}
			config.leftButtons = list;
		}
		jsonItems = jsonBar.optJSONBundle("rightButtons");
		if (jsonItems != null && jsonItems.size() > 0) {
			List<BarItem> list = new ArrayList<BarItem>();
			for (int i = 0; i < jsonItems.size(); i++) {
				JsonContext jsonChild = jsonItems.getObject(i);
				BarItem item = new BarItem(this);
				item.text = jsonChild.optString("text");
				item.fontSize = jsonChild.optInt("fontSize", 17);
				item.fontFamily = jsonChild.optString("fontFamily", null);
				item.fontWeight = parseFontWeight(jsonChild.optString("fontWeight"));
				item.colorValue = parseColor(jsonChild.optString("color"), config.colorValue);
				item.iconPath = makeRealPath(jsonChild.optString("iconPath"));
				item.scale = jsonChild.optInt("scale", 4);
				list.add(item);
			}
			config.rightButtons = list;
		}
		return config;
	}
	
	@Override
	public String makeRealPath(String path) {
		// Widget info, when set, takes precedence; otherwise the base-class resolution is used.
		if (widgetInfo != null) {
			return makeRealPath(path, widgetInfo);
		}
		return super.makeRealPath(path);
	}

	@Override
	public void setBaseUrl(String baseUrl) {
		super.setBaseUrl(baseUrl);
		// Tab frames get the same base URL so their relative URLs resolve like the page's own.
		TabBarConfig config = getTabBar();
		if (config == null || config.frames == null) {
			return ;
		} else {
			for (PageOptions options : config.frames) {
				options.setBaseUrl(baseUrl);
			}
		}
	}
}
