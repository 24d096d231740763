/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package com.evdavex.common.data;

public class DataException extends Exception {

    public DataException(String message) {
        super(message);
    }
}
