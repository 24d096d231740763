/*
 * Builds and updates a page's top bar: a vertical LinearLayout holding one FrameLayout container
 * with a centered title, an optional back button, and rows of left and right buttons. setConfig
 * must run first because it creates the container and title view and stores the NavBarConfig. The
 * setters, applyJson and getBarHeight all read and write that config. applyJson copies a partial
 * JSON update into the config and re-lays out only the affected button rows, reusing row layouts
 * that already exist. After the view is attached, a posted task widens the title's left padding so
 * the title clears the back button once real widths are known.
 */
package com.uzmap.pkg.uzcore.header;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavex.LocalizedStrings;
import com.evdavex.common.layout.LayoutUtils;
import com.evdavex.core.graphics.ScaledSize;
import com.evdavex.core.icons.TextStyles;
import com.evdavex.io.StringUtils;
import com.uzmap.pkg.uzcore.json.JsonArray;
import com.uzmap.pkg.uzcore.external.ViewAnimations;
import com.uzmap.pkg.uzcore.uzmodule.JsonContext;

import java.util.ArrayList;
import java.util.List;

public class NavigationBarView extends BarBaseView {

	/**
	 * Holds every child view; its layout params also carry the top margin that setTopMargin writes
	 * and getTotalHeight reads back.
	 */
	private FrameLayout container;
	private TextView titleView;
	private TextView backButtonView;

	/**
	 * Each row is created on its first layout and then reused, with its children cleared before
	 * every rebuild.
	 */
	private LinearLayout leftButtonsLayout, rightButtonsLayout;
	
	public NavigationBarView(Context context) {
		super(context);
	}

	/**
	 * Holds the config given to setConfig; setters and applyJson write back into it, so later
	 * relayouts use current values.
	 */
	private NavBarConfig config;
	
	/**
	 * The id is the item's index within its own list and the tag records its side, so the shared
	 * click listener can tell a left button from a right button with the same index. A null item
	 * font family falls back to the bar's family.
	 */
	private View createItemView (BarItem item, int id, int gravity, NavBarConfig config) {
		BarItemView textView = new BarItemView(getContext(), item);
		textView.setId(id);
		textView.setTag(gravity == Gravity.LEFT ? "left" : "right");
		textView.setTextSize(item.fontSize);
		textView.setFontWeight(item.fontWeight);
		String fontFamily = item.fontFamily != null ? item.fontFamily : config.fontFamily;
		textView.setFontFamily(fontFamily);
		textView.setTextColor(item.colorValue);
		textView.setText(item.text);
		textView.setGravity(Gravity.CENTER);
		textView.setIconSize(dp(30));
		textView.setIconPath(item.iconPath);
		return textView;
	}

	/**
	 * Sets the item's icon as the left compound drawable, sized by item.scale; an empty path
	 * leaves the view unchanged. Local paths are applied at once. Paths starting with "http" are
	 * fetched through ImageLoader and applied in the callback, so the icon appears later.
	 */
	private void applyIcon(final BarItem item, final TextView textView) {
		String uri = item.iconPath;
		if (TextUtil.isEmpty(uri)) {
			return;
		}
		if (!uri.startsWith("http")) {
			Drawable d = item.loadDrawable(getResources());
			int w = d.getIntrinsicWidth();
			int h = d.getIntrinsicHeight();
			final ScaledSize size = ImageLoader.scaleSize(item.scale, w, h);
			// setCompoundDrawables draws the drawable at its current bounds, so the scaled bounds
			// must be set before it is attached.
			d.setBounds(0, 0, (int) size.width, (int) size.height);
			textView.setCompoundDrawables(d, null, null, null);
		} else {
			ImageLoader.load(uri, new ImageLoader.ImageLoadCallback() {

				@Override
				public void onLoaded(Drawable src) {
					int w = src.getIntrinsicWidth();
					int h = src.getIntrinsicHeight();
					final ScaledSize size = ImageLoader.scaleSize(item.scale, w, h);
					src.setBounds(0, 0, (int) size.width, (int) size.height);
					textView.setCompoundDrawables(src, null, null, null);
				}

			});
		}
	}

	private void layoutLeftButtons(NavBarConfig config) {
		List<BarItem> items = config.leftButtons;
		// A null list means no custom left buttons, so only the back button's visibility is
		// applied.
		if (items == null) {
			layoutBackButton(config);
		} else {
			// When an existing row is cleared, the back button is shown again. With no row yet, an
			// empty list falls through: the back button is hidden and an empty row is created.
			if (items.size() == 0) {
				if (leftButtonsLayout != null) {
					leftButtonsLayout.removeAllViews();
					config.hideBackButton = false;
					layoutBackButton(config);
					return ;
				}
			}
			// Custom left buttons take the back button's place at the left edge.
			config.hideBackButton = true;
			layoutBackButton(config);
			if (leftButtonsLayout == null) {
				leftButtonsLayout = new LinearLayout(getContext());
				leftButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
				
				FrameLayout.LayoutParams lp = LayoutUtils.createFrameParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.LEFT;
				leftButtonsLayout.setLayoutParams(lp);
				container.addView(leftButtonsLayout);
			} else {
				leftButtonsLayout.removeAllViews();
			}
			// Buttons are added in list order from the left edge, each with an 8dp left margin.
			for (int i = 0; i < items.size(); i++) {
				BarItem item = items.get(i);
				View child = createItemView(item, i, Gravity.LEFT, config);
				LinearLayout.LayoutParams ll = LayoutUtils.createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				ll.gravity = Gravity.CENTER_HORIZONTAL;
				ll.leftMargin = dp(8);
				child.setLayoutParams(ll);
				leftButtonsLayout.addView(child);
				child.setOnClickListener(this);
			}
		}
	}

	private void layoutRightButtons(NavBarConfig config) {
		List<BarItem> items = config.rightButtons;
		// A null right list leaves any existing row untouched.
		if (items == null) {

		} else {
			if (items.size() == 0) {
				if (rightButtonsLayout != null) {
					rightButtonsLayout.removeAllViews();
					return ;
				}
			}
			if (rightButtonsLayout == null) {
				rightButtonsLayout = new LinearLayout(getContext());
				rightButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);

				FrameLayout.LayoutParams lp = LayoutUtils.createFrameParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.RIGHT;
				rightButtonsLayout.setLayoutParams(lp);
				container.addView(rightButtonsLayout);
			} else {
				rightButtonsLayout.removeAllViews();
			}
			// The loop runs backwards, so the first item ends up at the right edge. For example,
			// items [A, B, C] are added as C, B, A, and A sits rightmost. Each view's id is still
			// its original index.
			for (int i = items.size() - 1; i >= 0; i--) {
				BarItem item = items.get(i);
				View child = createItemView(item, i, Gravity.RIGHT, config);
				LinearLayout.LayoutParams ll = LayoutUtils.createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				ll.gravity = Gravity.CENTER_HORIZONTAL;
				ll.rightMargin = dp(8);
				child.setLayoutParams(ll);
				rightButtonsLayout.addView(child);
				child.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Creates the back button only once; later calls only toggle its visibility. If it is hidden
	 * before it is first created, nothing is built and backButtonView stays null, so
	 * adjustTitlePadding does nothing.
	 */
	private void layoutBackButton (NavBarConfig config) {
		if (backButtonView != null) {
			if (!config.hideBackButton) {
				backButtonView.setVisibility(View.VISIBLE);
			} else {
				backButtonView.setVisibility(View.GONE);
			}
			return ;
		} else if (config.hideBackButton) {
			return ;
		}
		backButtonView = new TextView(getContext());
		backButtonView.setId(backButtonId);
		TextStyles.applyTextSize(backButtonView, config.fontSize, false);
		Typeface typeface = Typeface.defaultFromStyle(config.fontWeight);
		backButtonView.setTypeface(typeface);
		TextStyles.applyFontFamily(backButtonView, config.fontFamily);
		backButtonView.setTextColor(config.colorValue);

		String btnTitle = null;
		// Titles longer than five characters fall back to the localized default. For example, a
		// six-character title is replaced.
		if (config.backButtonTitle != null && config.backButtonTitle.length() <= 5) {
			btnTitle = config.backButtonTitle;
		} else {
			btnTitle = LocalizedStrings.backButton;
		}
		backButtonView.setText(btnTitle);

		// A configured back-button icon replaces the BarIcon built from the bar's text color.
		if(config.backButton != null) {
			applyIcon(config.backButton, backButtonView);
		} else {
			BarIcon icon = BarIcon.forColor(config.colorValue, getResources());
			backButtonView.setCompoundDrawables(icon, null, null, null);
		}
		backButtonView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The 70dp minimum width matches the title's initial 70dp side padding, so a short back
		// button never overlaps the title.
		backButtonView.setMinWidth(dp(70));
		FrameLayout.LayoutParams layoutParams = LayoutUtils.createFrameParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = dp(8);
		layoutParams.gravity = Gravity.LEFT;
		backButtonView.setLayoutParams(layoutParams);
		container.addView(backButtonView);
		backButtonView.setOnClickListener(this);
	}
	
	// 测量title居中显示的paddingleft;
	private void adjustTitlePadding () {
		TextView titleView = this.titleView;
		if (backButtonView == null) {
			return ;
		}
		// Left padding starts at 70dp. It grows to the back button's width when the button is
		// wider, plus 15dp more when the text already overflows the padded width. For example, a
		// 90dp button and overflowing text give 105dp of left padding, while the right padding is
		// kept.
		int padding = titleView.getPaddingRight(), extraPadding = dp(70);
		String title = titleView.getText().toString();
		int paintMeasureWidth = (int) titleView.getPaint().measureText(title);
		int actualTitleWidth = titleView.getWidth() - (padding* 2);
		int backButtonWidth = backButtonView.getWidth(); 
		if (extraPadding < backButtonWidth) {
			extraPadding = backButtonWidth;
			if (paintMeasureWidth >= actualTitleWidth) {
				extraPadding += dp(15);
			}
		}
		titleView.setPadding(extraPadding, 0, padding, 0);
	}
	
	public final void setBarBackground (Drawable d) {
		setBackground(d);
	}

	/**
	 * Other methods use container, titleView and config, so this must run before them.
	 */
	public void setConfig (NavBarConfig config) {
		this.config = config;

		setOrientation(LinearLayout.VERTICAL);
		container = new FrameLayout(getContext());
		// -1 is MATCH_PARENT for the width; the height is the converted bar height.
		LinearLayout.LayoutParams lp = LayoutUtils.createLinearParams(-1, getBarHeight());
		container.setLayoutParams(lp);
		addView(container);
		
		Drawable background = config.createBackground();
		setBarBackground(background);

		titleView = new TextView(getContext());
		titleView.setId(titleId);
		TextStyles.applyTextSize(titleView, config.fontSize, false);
		Typeface typeface = Typeface.defaultFromStyle(config.fontWeight);
		titleView.setTypeface(typeface);
		TextStyles.applyFontFamily(titleView, config.fontFamily);
		titleView.setTextColor(config.colorValue);
		titleView.setText(config.title);
		titleView.setSingleLine(true);
		// Symmetric padding keeps the centered title clear of both sides; adjustTitlePadding may
		// widen only the left side later.
		titleView.setPadding(dp(70), 0, dp(70), 0);
		titleView.setGravity(Gravity.CENTER);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setOnClickListener(this);
		FrameLayout.LayoutParams layoutParams = LayoutUtils.createFrameParams();
		layoutParams.gravity = Gravity.CENTER;
		titleView.setLayoutParams(layoutParams);
		container.addView(titleView);
		// The button rows are added after the title, so in the FrameLayout they sit above it and
		// receive touches where they overlap.
		layoutLeftButtons(config);
		layoutRightButtons(config);
	}

	@Override
	public void applyJson (JsonContext jsonBar) {
		if (!jsonBar.isNull("color")) {
			setTitleColor(PageBars.parseColor(jsonBar.optString("color"), 0xFF000000));
		}
		if (!jsonBar.isNull("fontSize")) {
			setFontSize(jsonBar.optInt("fontSize"));
		}
		if (!jsonBar.isNull("fontFamily")) {
			setFontFamily(jsonBar.optString("fontFamily"));
		}
		if (!jsonBar.isNull("fontWeight")) {
			setFontWeight(PageBars.parseFontWeight(jsonBar.optString("fontWeight")));
		}
		// Either key triggers a background rebuild; updateBackground keeps the stored value for
		// whichever argument is empty.
		if (!jsonBar.isNull("background") || !jsonBar.isNull("shadow")) {
			updateBackground(jsonBar.optString("background", null), jsonBar.optString("shadow", null));
		}
		// A missing leftButtons array leaves the list null, so only the back button is laid out.
		// An array, even an empty one, yields a list that rebuilds or clears the row.
		if (!jsonBar.isNull("hideBackButton") || !jsonBar.isNull("leftButtons")) {
			List<BarItem> list = null;
			JsonArray jsonItems = jsonBar.optJSONBundle("leftButtons");
			if (jsonItems != null) {
				list = new ArrayList<BarItem>();
			}
			if (jsonItems != null && jsonItems.size() > 0) {
				for (int i = 0; i < jsonItems.size(); i++) {
					JsonContext jsonChild = jsonItems.getObject(i);
					BarItem item = new BarItem(config.getOwner());
					item.text = jsonChild.optString("text");
					item.colorValue = PageBars.parseColor(jsonChild.optString("color"), config.colorValue);
					// The defaults match PageBars: font size 17 and scale 4. The color falls back
					// to the bar's current text color.
					item.fontSize = jsonChild.optInt("fontSize", 17);
					item.fontFamily = jsonChild.optString("fontFamily", null);
					item.fontWeight = PageBars.parseFontWeight(jsonChild.optString("fontWeight"));
					item.iconPath = config.resolvePath(jsonChild.optString("iconPath"));
					item.scale = jsonChild.optInt("scale", 4);
					list.add(item);
				}
			}
			config.leftButtons = list;
			// layoutLeftButtons overrides this flag whenever the list is non-null, so the value
			// read here takes effect only when leftButtons is absent.
			config.hideBackButton = jsonBar.optBoolean("hideBackButton", config.hideBackButton);
			layoutLeftButtons(config);
		}
		// A present rightButtons key always yields a non-null list, so a non-array or empty value
		// clears an existing row.
		if (!jsonBar.isNull("rightButtons")) {
			JsonArray jsonItems = jsonBar.optJSONBundle("rightButtons");
			List<BarItem> list = new ArrayList<BarItem>();
			if (jsonItems != null && jsonItems.size() > 0) {
				for (int i = 0; i < jsonItems.size(); i++) {
					JsonContext jsonChild = jsonItems.getObject(i);
					BarItem item = new BarItem(config.getOwner());
					item.text = jsonChild.optString("text");
					item.colorValue = PageBars.parseColor(jsonChild.optString("color"), config.colorValue);
					item.fontSize = jsonChild.optInt("fontSize", 17);
					item.fontFamily = jsonChild.optString("fontFamily", null);
					item.fontWeight = PageBars.parseFontWeight(jsonChild.optString("fontWeight"));
					item.iconPath = config.resolvePath(jsonChild.optString("iconPath"));
					item.scale = jsonChild.optInt("scale", 4);
					list.add(item);
				}
			}
			config.rightButtons = list;
			layoutRightButtons(config);
		}
	}
	
	public void setTitle(String text) {
		titleView.setText(text);
	}

	@Override
	public final void updateBackground(String background, String shadowColor) {
		if (!StringUtils.isEmpty(background)) {
			config.background = background;
		}
		if (!StringUtils.isEmpty(shadowColor)) {
			config.shadowColorValue = PageBars.parseColor(shadowColor, 0xFFDDDDDD);
		}
		setBarBackground(config.createBackground());
	}

	/**
	 * 设置顶部边距
	 * @param add 是否有边距
	 */
	public void setTopMargin(boolean add, int topMargin) {
		// The existing params object is changed in place; the new margin shows on the next layout
		// pass.
		int margin = 0;
		if (add) {
			margin = topMargin;
		}
		ViewGroup.MarginLayoutParams layoutPrams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
		layoutPrams.topMargin =  margin;
	}

	@Override
	public final void setHidden(boolean hidden, boolean animated) {
		// Returns early when the state is unchanged, so an animation only runs on a real change.
		if (hidden == this.isHidden()) {
			return;
		}
		super.setHidden(hidden, animated);
		if (hidden) {
			if (animated) {
				ViewAnimations.animateOut(this);
			}
			setVisibility(View.GONE);
		} else {
			if (animated) {
				ViewAnimations.animateIn(this);
			}
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getTotalHeight () {
		// Returns the bar height plus the container's top margin from setTopMargin. For example, a
		// 90px bar with a 48px margin returns 138.
		int offset = 0, ret = 0;
		ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) container.getLayoutParams());
		offset += layoutParams.topMargin;
		ret += getBarHeight();
		return ret + offset;
	}

	public void setFontFamily(String fontFamily) {
		TextStyles.applyFontFamily(titleView, fontFamily);
		config.fontFamily = fontFamily;
	}

	@Override
	public int getBarHeight() {
		// A zero or negative configured height falls back to 45 before dp conversion.
		int cfgHeight = config.height > 0 ? config.height : 45;
		return dp(cfgHeight);
	}

	public void setTitleColor(int colorValue) {
		titleView.setTextColor(colorValue);
		config.colorValue = colorValue;
	}
	
	public int getConfiguredHeight() {
		// Same fallback as getBarHeight, but the value is left unconverted.
		return config.height > 0 ? config.height : 45;
	}
	public void setFontSize(int fontSize) {
		TextStyles.applyTextSize(titleView, fontSize, false);
		config.fontSize = fontSize;
	}

	public void setFontWeight(int fontWeight) {
		Typeface typeface = Typeface.defaultFromStyle(fontWeight);
		titleView.setTypeface(typeface);
		config.fontWeight = fontWeight;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posting defers the measurement to a later message-loop turn, after the views have
		// normally been laid out and report real widths; measured now, they would report zero.
		post(new Runnable() {
			
			@Override
			public void run() {
				adjustTitlePadding();
			}
		});
	}
}
