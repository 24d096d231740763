package com.dorrobex.drawable.corner;

import android.graphics.drawable.GradientDrawable;

// A background image drawable whose corners and border follow the view's.
class CornerRadiusDrawable extends GradientDrawable {
}
