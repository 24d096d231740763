/*
 * Sets text, size, colour, weight, style, spacing and indent on a TextView. Two view tags keyed by
 * resource ids hold state. One holds the raw text, which getText prefers over the shown text. The
 * other holds a flag that isMarkupEnabled reads. reset clears only the raw-text tag and the shown
 * text.
 */
package com.dorrobex.core.util;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import com.evdavex.common.view.TextSizeUtils;
import com.youmi.app.R;

// Text helpers of the text views: the raw text a script set is kept in a tag beside the shown text.
public class TextViewUtils {

    public static void setup(TextView view) {
        view.setIncludeFontPadding(false);
    }

    public static void reset(TextView view) {
        // Clearing the tag makes getText fall back to the shown text, which is then empty.
        view.setTag(R.dimen.compat_button_inset_horizontal_material, null);
        view.setText("");
    }

    public static Object getText(TextView view) {
        Object raw = view.getTag(R.dimen.compat_button_inset_horizontal_material);
        return raw != null ? raw : view.getText().toString();
    }

    public static boolean isMarkupEnabled(TextView view) {
        // Only a stored Boolean.TRUE counts; a missing tag gives false.
        return Boolean.TRUE.equals(view.getTag(R.dimen.compat_button_inset_vertical_material));
    }

    public static void setText(TextView view, String text, boolean markup, boolean keepSelection) {
        // With markup on, the text is parsed as HTML by Html.fromHtml before it is shown.
        view.setText(markup ? Html.fromHtml(text) : text);
    }

    public static void setFontSize(TextView view, float size, boolean inPixels) {
        TextSizeUtils.setTextSize(view, size, inPixels);
    }

    public static void setTextColor(TextView view, int color, int pressedColor) {
        view.setTextColor(color);
    }

    public static void setLineHeight(TextView view, int height) {
        // The added spacing is the target height minus the font's natural line height: 40 px with
        // a 32 px line adds 8.
        view.setLineSpacing(height - view.getPaint().getFontMetricsInt(null), 1f);
    }

    public static void setFontWeight(TextView view, String weight) {
        // bold and bolder count as bold, and so do numeric weights from 600 up, so 600 is bold and
        // 500 is not; any other value, including null, gives normal.
        boolean bold = "bold".equals(weight) || "bolder".equals(weight)
                || (weight != null && weight.matches("\\d+") && Integer.parseInt(weight) >= 600);
        Typeface typeface = view.getTypeface();
        // The current italic flag is carried over so that changing the weight keeps it;
        // setFontStyle keeps bold in the same way.
        boolean italic = typeface != null && typeface.isItalic();
        view.setTypeface(Typeface.create(typeface, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
    }

    public static void setFontStyle(TextView view, String style) {
        Typeface typeface = view.getTypeface();
        boolean bold = typeface != null && typeface.isBold();
        boolean italic = "italic".equals(style) || "oblique".equals(style);
        view.setTypeface(Typeface.create(typeface, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
    }

    public static void setTypeface(TextView view, Typeface typeface) {
        view.setTypeface(typeface);
    }

    public static void setTextIndent(TextView view, int indent) {
        SpannableString text = new SpannableString(view.getText());
        // The span covers the whole text and indents only the first line of each paragraph, by
        // indent px.
        text.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(text);
    }
}
