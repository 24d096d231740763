/*
 * An abstract touch listener base with no members of its own.
 */
package com.dorrobex.focus;

import android.view.View;

public abstract class FocusBase implements View.OnTouchListener {
}
