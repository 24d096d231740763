package com.dorrobex.core.script;

/**
 * Holds one mutable static setting that is shared by the whole process.
 */
public class Config {
    // The largest blur radius a shadow is drawn with.
    public static float maxShadowRadius = 25f;
}
