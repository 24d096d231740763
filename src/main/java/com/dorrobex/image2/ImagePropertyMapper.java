/*
 * Maps image script attributes onto an ImageWidget and reads some of them back. applyAttributes
 * first lets the base AttrHandler apply common attributes. It then walks the attribute keys and
 * routes each known one to a private apply method that reads its own value from the ScriptObject.
 * Scale modes are stored on the widget with setScaleMode; positional modes also push the matching
 * platform scale type through applyScale. getAttribute reports width, height, src and a mode
 * string rebuilt from the current scale type, and delegates other names to the base handler.
 */
package com.dorrobex.image2;

import android.content.res.ColorStateList;
import android.os.Build;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.core.graphics.ColorUtils;
import com.evdavex.common.convert.BooleanParser;
import com.evdavex.io.StringUtils;

public class ImagePropertyMapper extends AttrHandler<ImageWidget> {

    public ImagePropertyMapper(AppContext context) {
        super(context);
    }

    private Object readSrc(ImageWidget view) {
        return view.getSrc();
    }

    /**
     * Stores the mode and also applies the scale type the mode carries, a step the plain modes in
     * applyMode skip.
     */
    private void applyScale(ImageWidget view, ImageScaleMode scaleType) {
        view.setScaleMode(scaleType);
        view.applyScaleType(scaleType.getScaleType());
    }

    /**
     * Only four names can come back, so modes such as widthFix or top are never reported by their
     * own name; any other scale type returns null.
     */
    private Object readMode(ImageWidget view) {
        switch (view.getScaleType()) {
            case CENTER:
                return "none";
            case FIT_XY:
                return "scaleToFill";
            case CENTER_CROP:
                return "aspectFill";
            case FIT_CENTER:
                return "aspectFit";
            default:
                return null;
        }
    }

    /**
     * Empty values and binding expressions are skipped, so an unresolved binding is never passed
     * to setSrc as a URL and the previous source stays.
     */
    private void applySrc(ImageWidget view, ScriptObject attrs) {
        String url = attrs.getString("src");
        if (!StringUtils.isEmpty((CharSequence) url) && !ViewBuilder.isBindExpression(url)) {
            view.setSrc(url);
        }
    }

    /**
     * Same filtering as applySrc, applied to the placeholder image.
     */
    private void applyPlaceholder(ImageWidget view, ScriptObject attrs) {
        String url = attrs.getString("placeholder");
        if (!StringUtils.isEmpty((CharSequence) url) && !ViewBuilder.isBindExpression(url)) {
            view.setPlaceholder(url);
        }
    }

    private void applyMode(ImageWidget view, ScriptObject attrs) {
        final String value = attrs.getString("mode");
        // An absent mode resets to SCALE_TO_FILL, while an unrecognised string falls to the
        // default branch and leaves the current mode untouched.
        if (value == null) {
            view.setScaleMode(ImageScaleMode.SCALE_TO_FILL);
            return;
        }

        switch (value) {
            case "aspectFill":
                view.setScaleMode(ImageScaleMode.ASPECT_FILL);
                break;
            case "aspectFit":
                view.setScaleMode(ImageScaleMode.ASPECT_FIT);
                break;
            case "scaleToFill":
                view.setScaleMode(ImageScaleMode.SCALE_TO_FILL);
                break;
            case "none":
                view.setScaleMode(ImageScaleMode.NONE);
                break;
            case "widthFix":
                view.setScaleMode(ImageScaleMode.WIDTH_FIX);
                break;
            case "heightFix":
                view.setScaleMode(ImageScaleMode.HEIGHT_FIX);
                break;
            // From here on the modes go through applyScale, so the view's scale type changes as
            // well as its stored mode.
            case "top":
                applyScale(view, ImageScaleMode.TOP);
                break;
            case "left":
                applyScale(view, ImageScaleMode.LEFT);
                break;
            case "right":
                applyScale(view, ImageScaleMode.RIGHT);
                break;
            case "bottom":
                applyScale(view, ImageScaleMode.BOTTOM);
                break;
            case "top left":
                applyScale(view, ImageScaleMode.TOP_LEFT);
                break;
            case "top right":
                applyScale(view, ImageScaleMode.TOP_RIGHT);
                break;
            case "bottom left":
                applyScale(view, ImageScaleMode.BOTTOM_LEFT);
                break;
            case "bottom right":
                applyScale(view, ImageScaleMode.BOTTOM_RIGHT);
                break;
            case "center":
                applyScale(view, ImageScaleMode.CENTER);
                break;
            default:
                break;
        }
    }

    private void applyTintColor(ImageWidget view, ScriptObject attrs) {
        // The tint is applied only on API level 21 and above; below that tintColor is ignored.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 21) {
            Integer color = ColorUtils.parseColor(attrs.getString("tintColor"));
            // An absent or unparsed color passes a null list to the view.
            ColorStateList list = color != null ? ColorStateList.valueOf(color) : null;
            view.setImageTintList(list);
        }
    }

    private void applyThumbnail(ImageWidget view, ScriptObject attrs) {
        // A value that BooleanParser cannot turn into a Boolean leaves the thumbnail flag
        // unchanged.
        Boolean hint = BooleanParser.toBoolean(attrs.get("thumbnail"));
        if (hint != null) {
            view.setThumbnail(hint);
        }
    }

    private void applyPolicy(ImageWidget view, ScriptObject attrs) {
        String policy = attrs.getString("policy");
        if (policy != null) {
            view.setPolicy(policy);
        }
    }

    @Override
    public Object getAttribute(ImageWidget view, String name) {
        switch (name) {
            case "width":
                return view.getWidth();
            case "src":
                return readSrc(view);
            case "mode":
                return readMode(view);
            case "height":
                return view.getHeight();
            default:
                break;
        }

        return super.getAttribute(view, name);
    }

    @Override
    public void applyAttributes(ImageWidget view, ScriptObject attrs) {
        super.applyAttributes(view, attrs);
        // Each key is handled once, in the order attrs.keys() returns; keys not listed below are
        // ignored here.
        for (String n : attrs.keys()) {
            switch (n) {
                case "placeholder":
                    applyPlaceholder(view, attrs);
                    break;
                case "mode":
                    applyMode(view, attrs);
                    break;
                case "src":
                    applySrc(view, attrs);
                    break;
                case "tintColor":
                    applyTintColor(view, attrs);
                    break;
                case "thumbnail":
                    applyThumbnail(view, attrs);
                    break;
                case "policy":
                    applyPolicy(view, attrs);
                    break;
                default:
                    break;
            }
        }
    }
}
