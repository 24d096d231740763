/*
 * An Html image getter that can also load a drawable at a given width and height.
 */
package com.dorrobex.richtext.span;

import android.graphics.drawable.Drawable;
import android.text.Html;

class RichHtml {

    interface ImageGetter extends Html.ImageGetter {
        Drawable loadDrawable(String path, float width, float height);
    }
}
