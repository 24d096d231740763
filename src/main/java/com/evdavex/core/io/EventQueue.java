/*
 * A thread-safe, lock-free FIFO queue under this name, adding nothing to ConcurrentLinkedQueue.
 */
package com.evdavex.core.io;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EventQueue<E> extends ConcurrentLinkedQueue<E> {
}
