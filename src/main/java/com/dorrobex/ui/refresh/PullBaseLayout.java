/*
 * Plain frame layout with no behaviour beyond FrameLayout's own.
 */
package com.dorrobex.ui.refresh;

import android.content.Context;
import android.widget.FrameLayout;

public class PullBaseLayout extends FrameLayout {
	public PullBaseLayout(Context context) {
		super(context);
	}
}
