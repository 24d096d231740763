/*
 * Maps script style keys onto TextView properties and reads some of them back. applyStyle walks
 * every key of a style object, and applyProperty sends each key to its own setter; keys with no
 * case leave the view unchanged. Several setters keep state in view tags keyed by resource ids:
 * the raw text, the markup flag, the line-height string and a placeholder object. Later calls
 * reuse that state, so a font size change re-applies the line height and the placeholder style and
 * class update the same hint. getProperty reads back text, color, placeholder, alignment, max
 * lines and line height, and passes any other attribute to the base handler.
 */
package com.dorrobex.ui.text;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Iterator;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.core.graphics.ColorUtils;
import com.dorrobex.core.util.BackgroundLayer;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.ColorParser;
import com.dorrobex.core.util.DensityUtil;
import com.dorrobex.core.util.ParseException;
import com.dorrobex.core.util.StyleRule;
import com.dorrobex.core.util.TextViewUtils;
import com.dorrobex.background.ContentParser;
import com.dorrobex.background.UserSelectMode;
import com.dorrobex.core.util.hint.PlaceholderTag;
import com.evdavex.io.StringUtils;
import com.youmi.app.R;

public class TextStyleApplier<T extends TextView> extends AttrHandler<T> {

  public TextStyleApplier(AppContext pkg) {
    super(pkg);
  }

  @Override
  public Object getProperty(T view, String attr) {
    // "text" and "value" both return the same text.
    switch (attr) {
      case "text":
        return readText(view);
      case "color":
        return readColor(view);
      case "placeholder":
        return readPlaceholder(view);
      case "value":
        return readText(view);
      case "textAlign":
        return readAlign(view);
      case "maxLines":
        return readMaxLines(view);
      case "lineHeight":
        return readLineHeight(view);
      default:
        return super.getProperty(view, attr);
    }
  }

  @Override
  public void applyStyle(T view, ScriptObject style) {
    Iterator<String> iter = style.keys().iterator();
    while (iter.hasNext()) {
      String key = iter.next();
      applyProperty(view, key, style);
    }
  }

  public void applyProperty(T view, String key, ScriptObject style) {
    // Keys are matched exactly, including the hyphenated placeholder-class and placeholder-style.
    switch (key) {
      case "fontStyle":
        applyFontStyle(view, style);
        return;
      case "fontFamily":
        applyFontFamily(view, style);
        return;
      case "textAlign":
        applyTextAlign(view, style);
        return;
      case "direction":
        applyDirection(view, style);
        return;
      case "textDecoration":
        applyTextDecoration(view, style);
        return;
      case "fontWeight":
        applyFontWeight(view, style);
        return;
      case "lineHeight":
        applyLineHeight(view, style);
        return;
      case "text":
        applyText(view, style);
        return;
      case "color":
        applyColor(view, style);
        return;
      case "whiteSpace":
        applyWhiteSpace(view, style);
        return;
      case "textOverflow":
        applyTextOverflow(view, style);
        return;
      case "fontSize":
        applyFontSize(view, style);
        return;
      case "maxLines":
        applyMaxLines(view, style);
        return;
      case "markupEnabled":
        applyMarkupEnabled(view, style);
        return;
      case "placeholder":
        applyPlaceholder(view, style);
        return;
      case "wordBreak":
        applyWordBreak(view, style);
        return;
      case "content":
        applyContent(view, style);
        return;
      case "unicodeBidi":
        applyUnicodeBidi(view, style);
        break;
      case "textIndent":
        applyTextIndent(view, style);
        return;
      case "userSelect":
        applyUserSelect(view, style);
        return;
      case "textShadow":
        applyTextShadow(view, style);
        return;
      case "fontVariant":
        applyFontVariant(view, style);
        return;
      case "placeholder-class":
        applyPlaceholderClass(view, style);
        return;
      case "placeholder-style":
        applyPlaceholderStyle(view, style);
        return;
      case "letterSpacing":
        applyLetterSpacing(view, style);
        return;
      default:
    }
  }


  protected void applyTextAlign(T view, ScriptObject style) {
    String align = style.getString("textAlign");
    int gravity = 0;
    // Only center, left and right set a gravity; any other value leaves the current gravity in
    // place.
    switch (align) {
      case "center":
        gravity = Gravity.CENTER_HORIZONTAL;
        break;
      case "left":
        gravity = Gravity.LEFT;
        break;
      case "right":
        gravity = Gravity.RIGHT;
    }
    if (gravity != 0) {
      view.setGravity(gravity);
    }
  }


  protected void applyText(T view, ScriptObject style) {
    applyText(view, style.getString("text"));
  }


  private Object readText(T view) {
    return TextViewUtils.getText(view);
  }



  private Object readColor(T view) {
    return view.getCurrentTextColor();
  }



  private Object readAlign(T view) {
    // Each test needs every bit of the constant to be set, and left is tested first. For example,
    // Gravity.CENTER (0x11) fails the LEFT (0x03) and RIGHT (0x05) masks but passes the
    // CENTER_HORIZONTAL (0x01) mask, so it gives "center". A gravity that matches none of the
    // masks is reported as "left".
    int gravity = view.getGravity();
    String align = "left";
    if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
      align = "left";
    } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
      align = "right";
    } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
      align = "center";
    }
    return align;
  }

  private void applyTextDecoration(T view, ScriptObject style) {
    String decoration = style.getString("textDecoration");
    int flags = 0;
    switch (decoration) {
      case "line-through":
        flags = Paint.STRIKE_THRU_TEXT_FLAG;
        // setFlags replaces all paint flags with the single decoration flag, so anti-aliasing has
        // to be turned back on right after.
        view.getPaint().setFlags(flags);
        view.getPaint().setAntiAlias(true);
        break;
      case "underline":
        flags = Paint.UNDERLINE_TEXT_FLAG;
        view.getPaint().setFlags(flags);
        view.getPaint().setAntiAlias(true);
        break;
      case "overline":
        // overline is accepted but not drawn
        break;
    }
  }

  private void applyTextShadow(T view, ScriptObject style) {
    // A value needs at least two space-separated pieces, or the shadow is left unchanged. With
    // four or more pieces they are read as x offset, y offset, blur radius and color. With three,
    // the third piece is the color if it parses as one and the blur otherwise. With exactly two,
    // the offsets stay 0, the blur stays 1 and the default color is used.
    String shadow = style.getString("textShadow");
    String[] pieces = ClassNameParser.splitValues(shadow);
    if (pieces.length < 2) {
      return;
    }
    int color = ColorParser.DEFAULT_COLOR;
    int left = 0;
    int top = 0;
    int stroke = 1;
    if (pieces.length > 3) {
      left = parseSize(pieces[0]);
      top = parseSize(pieces[1]);
      stroke = parseSize(pieces[2]);
      color = ColorParser.parseOrDefault(pieces[3], color);
    } else if (pieces.length > 2) {
      left = parseSize(pieces[0]);
      top = parseSize(pieces[1]);
      String remain = pieces[2];
      if (!ColorParser.isColor(remain)) {
        stroke = parseSize(remain);
      } else {
        color = ColorParser.parseOrDefault(remain, color);
      }
    }
    // The stroke value becomes the blur radius, the first argument of setShadowLayer.
    view.setShadowLayer(stroke, left, top, color);
  }

  private void applyFontSize(T view, ScriptObject style) {
    BackgroundLayer layer = ClassNameParser.parseLength(style.getString("fontSize"));
    TextViewUtils.setFontSize(view, getAppContext().getStyleSheet().toFontSize(layer), false);

    // A stored line-height string is applied again because multiplier line heights depend on the
    // text size. For example, "1.5" gives 30px at 20px text and 45px at 30px text.
    String lineHeight = (String) view.getTag(R.dimen.notification_large_icon_height);
    if (lineHeight != null) {
      applyLineHeightValue(view, lineHeight);
    }
  }

  private void applyMaxLines(T view, ScriptObject style) {
    // Nothing happens when the key is absent. A present but null value restores unlimited lines
    // and removes the ellipsis, which readMaxLines then reports as null.
    if (style.has("maxLines")) {
      Integer maxLines = style.getInteger("maxLines");
      if (maxLines != null) {
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
      } else {
        view.setMaxLines(Integer.MAX_VALUE);
        view.setEllipsize(null);
      }
    }
  }

  private Object readMaxLines(T view) {
    // Integer.MAX_VALUE serves as the "unlimited" marker and is returned as null.
    int max = view.getMaxLines();
    return max == Integer.MAX_VALUE ? null : max;
  }

  private void applyColor(T view, ScriptObject style) {
    String color = style.getString("color");
    try {
      int c = ColorParser.parseStrict(color);
      TextViewUtils.setTextColor(view, c, c);
    } catch (ParseException e) {
      // set textview default color
      e.printStackTrace();
      // If the color string does not parse, the theme's textAppearance text color is used instead.
      int resId = ColorUtils.resolveAttr(getContext(), android.R.attr.textAppearance, android.R.attr.textColor);
      ColorStateList colors = getContext().getResources().getColorStateList(resId);
      view.setTextColor(colors);
    }
  }

  private void applyContent(T view, ScriptObject style) {
    String content = style.getString("content");
    content = ContentParser.parse(content);
    // The parsed content is put in front of the current text, so each call adds it again. Content
    // "A" on text "B" gives "AB", and a second call gives "AAB".
    applyText(view, content + TextViewUtils.getText(view));
  }

  private void applyMarkupEnabled(T view, ScriptObject style) {
    boolean markupEnabled = style.getBoolean("markupEnabled");
    // The flag is stored before the current text is rendered again. The text is only re-rendered
    // when markup is reported enabled and the text is non-empty.
    view.setTag(R.dimen.compat_button_inset_vertical_material, markupEnabled);
    String html = (String) TextViewUtils.getText(view);
    boolean rich = TextViewUtils.isMarkupEnabled(view);
    if (rich && html != null && html.length() > 0) {
      TextViewUtils.setText(view, html, true, false);
    }
  }

  public static void applyText(TextView view, String txt) {
    // Null text is ignored. The raw string is kept in a tag apart from the rendered, possibly
    // markup-formatted, text that is shown.
    if (txt == null) {
      return;
    }
    view.setTag(R.dimen.compat_button_inset_horizontal_material, txt);
    boolean markupEnabled = TextViewUtils.isMarkupEnabled(view);
    TextViewUtils.setText(view, txt, markupEnabled, false);

  }

  private void applyLineHeight(T view, ScriptObject style) {
    String lineHeight = style.getString("lineHeight");
    applyLineHeightValue(view, lineHeight);
  }

  private void applyLineHeightValue(T view, String lineHeight) {
    int height = -1;
    // A plain number is a multiple of the current text size: "1.5" at 20px text gives 30px. A unit
    // that is neither 1 nor 3 leaves height at -1, so nothing changes.
    if (StringUtils.isNumber(lineHeight)) {
      float factor = Float.parseFloat(lineHeight);
      float textSize = view.getTextSize();
      height = (int) (textSize * factor);
    } else {
      BackgroundLayer layer = ClassNameParser.parseLength(lineHeight);
      // unit 1 is a length, unit 3 a multiple of the text size
      if (layer.getUnit() == 1) {
        height = getAppContext().getStyleSheet().toPixels(layer).intValue();
      } else if (layer.getUnit() == 3) {
        float factor = layer.floatValue();
        float textSize = view.getTextSize();
        height = (int) (textSize * factor);
      }
    }
    if (height < 0) {
      return;
    }
    TextViewUtils.setLineHeight(view, height);
    // The string is stored only after it has been applied successfully, which lets applyFontSize
    // recompute it against a new text size.
    view.setTag(R.dimen.notification_large_icon_height, lineHeight);
  }

  private Object readLineHeight(T view) {
    // Returns the current line height in pixels as a float, not the original style string.
    int height = view.getLineHeight();
    return (float) height;
  }

  private void applyWordBreak(T view, ScriptObject style) {
    String wordBreak = style.getString("wordBreak");
    // Break strategies only exist from API 23 (M) on. On older devices, and for values other than
    // break-all and keep-all, nothing changes.
    switch (wordBreak) {
      case "normal":
        break;
      case "break-all":
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          view.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        }
        break;
      case "keep-all":
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          view.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED);
        }
        break;
      default:
        break;
    }
  }

  private void applyTextOverflow(T view, ScriptObject style) {
    String overflow = style.getString("textOverflow");
    // Only "ellipsis" has an effect. The other values leave the current ellipsize setting as it
    // is.
    switch (overflow) {
      case "ellipsis":
        view.setEllipsize(TextUtils.TruncateAt.END);
        break;
      case "clip":
        break;
      case "string":
        break;
      default:
        break;
    }
  }

  private void applyWhiteSpace(T view, ScriptObject style) {
    String wrap = style.getString("whiteSpace");
    if (wrap == null) {
      return;
    }
    // Any value containing "nowrap" makes the view single-line, and every other value makes it
    // multi-line. On a LineClampTextView, multi-line also triggers a line recount.
    view.setSingleLine(wrap.contains("nowrap"));
  }

  private void applyPlaceholder(T view, ScriptObject style) {
    String placeholder = style.getString("placeholder");
    // The placeholder object is reused from the tag, so a color or size set earlier by
    // placeholder-style or placeholder-class survives a change of placeholder text.
    PlaceholderTag tag = (PlaceholderTag) view.getTag(R.dimen.notification_content_margin_start);
    if (tag == null) {
      tag = new PlaceholderTag(placeholder);
      view.setTag(R.dimen.notification_content_margin_start, tag);

    }
    tag.setText(placeholder);
    view.setHint(tag.toHint());
  }

  private void applyPlaceholderStyle(T view, ScriptObject style) {
    ScriptObject tagStyle = DensityUtil.parseStyle(style.getString("placeholder-style"));
    applyTagStyle(view, tagStyle);
  }

  private void applyPlaceholderClass(T view, ScriptObject style) {
    String claz = style.getString("placeholder-class");
    String className = ViewBuilder.getViewType(view);
    // Finds the rule for the view's type and the given class. If no rule is found, null is passed
    // and applyTagStyle does nothing.
    StyleRule rule = getAppContext().getStyleSheet().findRule(className, claz);
    applyTagStyle(view, rule != null ? rule.getStyle() : null);
  }

  private void applyTagStyle(T view, ScriptObject tagStyle) {
    if (tagStyle == null) {
      return;
    }
    PlaceholderTag tag = (PlaceholderTag) view.getTag(R.dimen.notification_content_margin_start);
    // A tag with empty text is created when a placeholder style arrives before any placeholder
    // text. Color and font size are each applied only when present and, for color, only when it
    // parses.
    if (tag == null) {
      tag = new PlaceholderTag("");
      view.setTag(R.dimen.notification_content_margin_start, tag);
    }
    Integer color = ColorParser.parseOrNull(tagStyle.getString("color"));
    if (color != null) {
      tag.setColor(color);
    }
    String fontSize = tagStyle.getString("fontSize");
    if (fontSize != null) {
      int sz = ClassNameParser.parseLength(fontSize).intValue();
      tag.setTextSize(sz);
    }
    view.setHint(tag.toHint());
  }

  private Object readPlaceholder(T view) {
    CharSequence hint = view.getHint();
    return hint != null ? hint.toString() : null;
  }

  private void applyUnicodeBidi(T view, ScriptObject style) {
    // unicodeBidi is accepted but has no effect
  }

  private void applyDirection(T view, ScriptObject style) {
    String direction = style.getString("direction");
    int d = TextView.TEXT_DIRECTION_INHERIT;
    // Values other than inherit, ltr and rtl return early and leave the text direction unchanged.
    switch (direction) {
      case "inherit":
        d = TextView.TEXT_DIRECTION_INHERIT;
        break;
      case "ltr":
        d = TextView.TEXT_DIRECTION_LTR;
        break;
      case "rtl":
        d = TextView.TEXT_DIRECTION_RTL;
        break;
      default:
        return;
    }
    view.setTextDirection(d);
  }


  private void applyFontWeight(T view, ScriptObject style) {
    String weight = style.getString("fontWeight");
    TextViewUtils.setFontWeight(view, weight);
  }

  private void applyFontStyle(T view, ScriptObject style) {
    String fontStyle = style.getString("fontStyle");
    TextViewUtils.setFontStyle(view, fontStyle);
  }

  private void applyFontFamily(T view, ScriptObject style) {
    String fontFamily = style.getString("fontFamily");
    Typeface typeface = ClassNameParser.parseFontFamily(fontFamily);
    TextViewUtils.setTypeface(view, typeface);
  }

  private void applyUserSelect(T view, ScriptObject style) {
    String selectable = style.getString("userSelect");
    UserSelectMode mode = UserSelectMode.fromValue(selectable);
    // Only the TEXT mode makes text selectable; every other mode turns selection off.
    view.setTextIsSelectable(mode == UserSelectMode.TEXT);
  }


  private void applyTextIndent(T view, ScriptObject style) {
    BackgroundLayer layer = ClassNameParser.parseLength(style.getString("textIndent"));
    int len = layer.intValue();
    // A zero length is skipped. Otherwise the units are handled like this: a fraction of 0.1 on a
    // 300px-wide view gives 30px. Before layout the width is 0, so a fraction gives 0, and any
    // other unit also sets an indent of 0.
    if (len == 0) {
      return;
    }
    int indent = 0;
    // unit 1 is a length, unit 3 a fraction of the view's width
    if (layer.getUnit() == 1) {
      indent = getAppContext().getStyleSheet().toPixels(layer).intValue();
    } else if (layer.getUnit() == 3) {
      indent = (int) DensityUtil.roundToPixel(view.getWidth() * layer.floatValue());
    }
    TextViewUtils.setTextIndent(view, indent);
  }

  private void applyFontVariant(T view, ScriptObject style) {
    String variant = style.getString("fontVariant");
    // On API 21 and later, small-caps turns on the OpenType "smcp" feature. Other values change
    // nothing.
    switch (variant) {
      case "normal":
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          view.setFontFeatureSettings("normal");
        }
        break;
      case "small-caps":
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          view.setFontFeatureSettings("smcp");
        }
        break;
    }
  }

  private void applyLetterSpacing(T view, ScriptObject style) {
    float spacing = view.getTextSize();
    // setLetterSpacing expects ems, so the dimension is divided by the text size. For example, 2px
    // at 20px text gives 0.1.
    view.setLetterSpacing(getDimension(style, "letterSpacing") / spacing);
  }
}
