/*
 * Supplies drawables for images in rich text. loadDrawable returns a placeholder at once and asks
 * the image cache to fetch the path. When the fetch finishes, or fails and falls back to an
 * alternate icon, the final size is computed and the image goes into the placeholder on the view's
 * UI thread. The text is then set again, sometimes with a newline added first. setImageCache must
 * be called before any load, since loading reads the cache's maximum width.
 */
package com.dorrobex.richtext.span;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dorrobex.component.ViewBuilder;
import com.dorrobex.core.component.widget.richtext.span.SpanTextView;
import com.evdavex.common.geom.DrawableSize;
import com.evdavex.icons.IconFactory;
import com.evdavex.io.StringUtils;

class ImageDrawableProvider implements RichHtml.ImageGetter {

    public ImageDrawableProvider(TextView view) {
        this.textView = view;
    }

    @Override
    public Drawable getDrawable(String path) {
        // Width and height of -1 mean no size was asked for, so computeSize uses the intrinsic
        // size, limited to the cache's maximum width.
        return loadDrawable(path, -1, -1);
    }

    /**
     * A fixed size is set only when both values exceed 1; smaller values are left to computeSize,
     * which reads widths in (0, 1] as fractions.
     */
    private static DrawableSize makeSize(float width, float height) {
        if (width > 1 && height > 1) {
            return new DrawableSize(width, height);
        }
        return null;
    }

    private static DrawableSize computeSize(Drawable drawable, float width, float height, int maxWidth) {
        // 百分比换算成像素
        if (width > 0 && width <= 1) {
            width = maxWidth * width;
        }
        // Keeps the pixel width before the intrinsic-size fallback below can replace it; for
        // example 0.5 with maxWidth 800 gives 400.
        float requestedWidth = width;
        int intrinsicW = drawable.getIntrinsicWidth();
        int intrinsicH = drawable.getIntrinsicHeight();
        // With no width, a 1600x900 image and maxWidth 800 becomes 800x450, while an image
        // narrower than maxWidth keeps its intrinsic size.
        if (width < 0) {
            if (intrinsicW > maxWidth) {
                width = maxWidth;
                height = (int)((float)intrinsicH / intrinsicW * width);//等比缩放宽度
            } else {
                width = intrinsicW;
                height = intrinsicH;
            }
        }
        // Height is still negative here only if a width was given; with 0.5 of 800 and a 1600x900
        // image, height is 900/1600*400 = 225.
        if (height < 0) {
            if (requestedWidth > 0) {
                height = (int)((float)intrinsicH / intrinsicW * requestedWidth);//等比缩放高度
            } else {
                height = (int)((float)intrinsicH / intrinsicW * maxWidth);//等比缩放高度
            }
        }
        return new DrawableSize(width, height);
    }

    /**
     * Acts only on the first image span whose drawable is this placeholder. It adds a newline
     * before that span when the image runs past the layout's right edge, is at least as wide as
     * the layout, and follows neither a newline nor an object replacement character.
     */
    private static void insertSpaceBeforeImage(TextView view, PlaceholderDrawable hold, DrawableSize bounds) {
        Layout layout = view.getLayout();
        if (layout == null) {
            return;
        }
        CharSequence text = layout.getText();
        if (StringUtils.isEmpty(text)) {
            return;

        }
        SpannableStringBuilder ssb;
        if (text instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder)text;
        } else {
            // Text that is not already a builder is copied, so the newline reaches the view only
            // through setText below.
            ssb = new SpannableStringBuilder(text);
        }
        int width = layout.getWidth();
        int length = ssb.length();
        ImageSpan[] spans = ssb.getSpans(0, length, ImageSpan.class);
        if (spans == null || spans.length == 0) {
            return;
        }
        for (int i = 0, N = spans.length; i < N; i++) {
            ImageSpan span = spans[i];
            if (span.getDrawable() != hold) {
                continue;
            }
            int imgStart = ssb.getSpanStart(span);
            int offset = imgStart > 0 ? imgStart - 1 : 0;
            float localX = layout.getPrimaryHorizontal(imgStart);
            char before = ssb.charAt(offset);
            boolean isChar = before == '\uFFFC';
            boolean atEdge = (localX + bounds.width) >= width; // 右侧溢出
            boolean tooWide = bounds.width >= width; // 过宽
            if (atEdge && tooWide && !isChar && before != '\n') {
                ssb.insert(imgStart, NEWLINE);
            }
            break;
        }
        // The text is set again even when no newline was inserted.
        SpanTextView.normalizeSpans(ssb);
        view.invalidate();
        view.setText(ssb);
    }

    private void updateSpan(final PlaceholderDrawable span, final Drawable drawable, final DrawableSize size) {
        // The runnable runs on the view's UI thread, and the placeholder and text are changed
        // there.
        textView.post(new Runnable() {
            @Override
            public void run() {
                span.setImage(drawable, size);
                insertSpaceBeforeImage(textView, span, size);
            }
        });
    }

    @Override
    public Drawable loadDrawable(final String path, final float width, final float height) {
        final PlaceholderDrawable span = new PlaceholderDrawable(path);
        DrawableSize size = makeSize(width, height);
        if (size != null) {
            span.setSize(size);
        }
        // Empty paths and bind expressions get a placeholder, and no load is started for them.
        if (StringUtils.isEmpty(path) || ViewBuilder.isBindExpression(path)) {
            return span;
        }
        final int maxWidth = imageCache.getMaxWidth();
        imageCache.load(path, new ImageCache.Callback() {
            @Override
            public void onFailure() {
                Drawable drawable = IconFactory.getAlternateIcon();
                DrawableSize size = computeSize(drawable, width, height, maxWidth);
                updateSpan(span, drawable, size);//加载失败
            }

            @Override
            public void onLoaded(final Drawable drawable) {
                DrawableSize size = computeSize(drawable, width, height, maxWidth);
                updateSpan(span, drawable, size);
            }
        });
        return span;
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    static final String NEWLINE = String.valueOf('\n');

    private TextView textView;
    private ImageCache imageCache;
}
