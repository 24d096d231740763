/*
 * Anything that can report a page name.
 */
package com.uzmap.pkg.uzcore.uzmodule;

public interface PageInfo {

    String getName();
}
