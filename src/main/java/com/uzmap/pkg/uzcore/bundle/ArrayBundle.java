/*
 * A JSON array read as certificate entries; getEntry wraps the object at an index, null when
 * absent.
 */
package com.uzmap.pkg.uzcore.bundle;

import com.uzmap.pkg.uzcore.json.JsonArray;
import com.uzmap.pkg.uzcore.uzmodule.CertificateEntry;

import org.json.JSONArray;

public class ArrayBundle extends JsonArray {

    public ArrayBundle(JSONArray array) {
        super(array);
    }

    public CertificateEntry getEntry(int index) {
        return new CertificateEntry(array.optJSONObject(index));
    }
}
