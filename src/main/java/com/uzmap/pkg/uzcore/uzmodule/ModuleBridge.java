package com.uzmap.pkg.uzcore.uzmodule;

/**
 * The values a page is opened with (its pageParam), as JSON text.
 */
public class ModuleBridge {

	private final String value;

	public ModuleBridge(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// A null value prints as "null".
		return String.valueOf(value);
	}
}
