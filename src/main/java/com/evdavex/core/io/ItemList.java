/*
 * Copy-on-write list: every write copies the backing array, so iteration needs no lock.
 */
package com.evdavex.core.io;

import java.util.concurrent.CopyOnWriteArrayList;

public class ItemList<E> extends CopyOnWriteArrayList<E> {
}
