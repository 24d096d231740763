package com.dorrobex.core.ui.style.model;

import java.util.Arrays;

// A value for each of 4 sides or corners; its text is part of a drawable's cache key.
public class SideValues<T> {
    /**
     * The index must be 0 to 3. Any other index throws.
     */
    private final Object[] values = new Object[4];

    public boolean setValue(int index, T value) {
        // Returns whether the stored value changed. Null matches null.
        if (value == null ? values[index] == null : value.equals(values[index])) {
            return false;
        }
        values[index] = value;
        return true;
    }

    public T getValue(int index, T fallback) {
        Object value = values[index];
        return value != null ? (T) value : fallback;
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
