/*
 * An ImageView that loads its image from a source path through the host's image loader, with a
 * placeholder requested only while nothing is shown. Several loads can be in flight, so each
 * result checks whether its path is still wanted before it is shown. Scale mode and scale type go
 * straight to the ImageView; thumbnail and policy are accepted and not used.
 */
package com.dorrobex.image2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.callback.ImageCallback;
import com.evdavex.base.image.ImageRequest;

public class ImageWidget extends ImageView {

    private final AppContext host;
    private String src;

    public ImageWidget(AppContext host) {
        super(host.getContext());
        this.host = host;
    }

    private void load(final String path) {
        host.getImageLoader().load(ImageRequest.fromUrl(path), new ImageCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                // A result shows when it is for the current src or nothing is shown yet. Example:
                // setPlaceholder("p") then setSrc("a"); if "p" arrives first it shows and "a"
                // later replaces it, but if "a" arrives first, "p" is dropped.
                if (path.equals(src) || getDrawable() == null) {
                    setImage(drawable);
                }
            }
        });
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
        load(src);
    }

    public void setPlaceholder(String placeholder) {
        // The placeholder is requested only while no drawable is set, so it does not replace an
        // image already shown when it is set.
        if (getDrawable() == null) {
            load(placeholder);
        }
    }

    public void setScaleMode(ImageScaleMode scaleMode) {
        setScaleType(scaleMode.getScaleType());
    }

    public void applyScaleType(ImageView.ScaleType scaleType) {
        setScaleType(scaleType);
    }

    public void setThumbnail(boolean thumbnail) {
    }

    public void setPolicy(String policy) {
    }

    public void setImage(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
