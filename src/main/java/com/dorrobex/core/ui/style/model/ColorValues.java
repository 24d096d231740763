/*
 * Side colours stored as Integers, plus a builder for the byte chunk a nine-patch drawable reads.
 */
package com.dorrobex.core.ui.style.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ColorValues extends SideValues<Integer> {

    // A nine-patch chunk (Res_png_9patch) stretching the middle between the given x and y divisions.
    public static byte[] ninePatchChunk(int left, int right, int bottom, int top) {
        // The 84 bytes are a 32-byte header, four division ints (16 bytes) and nine colour ints
        // (36 bytes), in native byte order.
        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 9);
        buffer.putInt(0).putInt(0);
        buffer.putInt(0).putInt(0).putInt(0).putInt(0);
        buffer.putInt(0);
        buffer.putInt(left).putInt(right);
        // The y divisions are written top then bottom, the reverse of their parameter order.
        buffer.putInt(top).putInt(bottom);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(1);
        }
        return buffer.array();
    }
}
