/*
 * Encoded image bytes with their MIME type; it counts as empty when the data is null or
 * zero-length.
 */
package com.dorrobex.core.component.widget.canvas.encode;

public class EncodeResult {
    public byte[] data;
    public String mimeType;

    public boolean isEmpty() {
        return data == null || data.length == 0;
    }
}
