/*
 * A BarItem subtype with nothing of its own beyond its owner.
 */
package com.uzmap.pkg.uzcore.header;

public class BackButton extends BarItem {

	BackButton(PageBars owner) {
		super(owner);
	}
}
