package com.evdavex.app.widget.actionsheet;

import android.graphics.Color;

import com.dorrobex.base.util.DensityUtils;

/** Colours of the action sheet; padding and item spacing are the same for every sheet. */
public class DialogStyle {

    /**
     * Computed once at class load and shared, so changing it affects every sheet.
     */
    public static int padding = DensityUtils.dp2px(8);

    /**
     * Never below one pixel, so the gap between items stays visible even when 0.5 dp rounds to
     * zero.
     */
    public static int itemSpacing = Math.max(1, DensityUtils.dp2px(0.5f));

    public int backgroundColor = Color.WHITE;

    public int backgroundColorPressed = 0xFFE0E0E0;

    public int textColor = 0xFF007AFF;

    public int textColorPressed = 0xFF007AFF;

    public int titleBackgroundColor = 0xFFF6F6F6;

    public int dimColor = 0x66000000;
}
