package com.uzmap.pkg.uzcore.webkit.resource;

import java.io.ByteArrayInputStream;

/**
 * A resource's bytes as the stream of a web response.
 */
public class ByteContent extends ByteArrayInputStream {

	/**
	 * path is not kept. The stream serves only the bytes.
	 */
	public ByteContent(byte[] bytes, String path) {
		super(bytes);
	}
}
