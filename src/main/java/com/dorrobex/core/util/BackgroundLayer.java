package com.dorrobex.core.util;

import com.dorrobex.a.i.a.g.StyleValue;

// A parsed CSS value: type 1 a length or number, 2 a keyword (its code), 3 a fraction (a percentage / 100);
// a list of values has type 0 and its items in getValues().
public class BackgroundLayer implements StyleValue {
    private final int type;
    private final float value;
    private final BackgroundLayer[] values;

    public BackgroundLayer(int type, float value) {
        this.type = type;
        this.value = value;
        // A single value is its own one-item list, so getValues works for both kinds.
        this.values = new BackgroundLayer[]{this};
    }

    public BackgroundLayer(BackgroundLayer[] values) {
        this.type = 0;
        this.value = 0;
        this.values = values;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Returns the same value as getType.
     */
    public int getUnit() {
        return type;
    }

    public float floatValue() {
        return value;
    }

    public int intValue() {
        // Truncates toward zero, so 2.7 gives 2 and -2.7 gives -2.
        return (int) value;
    }

    public BackgroundLayer[] getValues() {
        return values;
    }
}
