/*
 * A DataObject subclass that adds nothing to its JSON building.
 */
package com.evdavex.data.model;

public class DataNode extends DataObject {
}
