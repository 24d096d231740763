/*
 * A package-private ByteArrayOutputStream whose constructor sets the starting buffer capacity.
 */
package com.evdavex.io;

import java.io.ByteArrayOutputStream;

class ByteBuilder extends ByteArrayOutputStream {

    ByteBuilder(int size) {
        super(size);
    }
}
