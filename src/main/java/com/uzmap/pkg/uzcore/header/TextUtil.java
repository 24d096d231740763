package com.uzmap.pkg.uzcore.header;

public class TextUtil {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}
}
