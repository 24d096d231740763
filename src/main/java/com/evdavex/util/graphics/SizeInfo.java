/*
 * A ScaledSize under this name; the constructor passes width and height straight through.
 */
package com.evdavex.util.graphics;

import com.evdavex.core.graphics.ScaledSize;

public class SizeInfo extends ScaledSize {

    public SizeInfo(float width, float height) {
        super(width, height);
    }
}
