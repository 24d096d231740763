/*
 * A JsonContext subtype that adds nothing; a null object becomes an empty one through super.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class CertificateEntry extends JsonContext {

    public CertificateEntry(JSONObject json) {
        super(json);
    }
}
