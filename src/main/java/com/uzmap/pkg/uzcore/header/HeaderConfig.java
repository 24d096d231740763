package com.uzmap.pkg.uzcore.header;

/**
 * The header (navigation bar) of a window: its height in dp, 0 when it has none.
 */
public class HeaderConfig {

	private final int height;

	public HeaderConfig(int height) {
		this.height = height;
	}

	/**
	 * A boxed dp height. 0, the same as defaultValue, means no header.
	 */
	public Object toValue() {
		return height;
	}

	public static Object defaultValue() {
		return 0;
	}
}
