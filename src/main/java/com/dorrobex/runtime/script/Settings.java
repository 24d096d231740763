/*
 * Maps a requested script path to the concrete path that is then read.
 */
package com.dorrobex.runtime.script;

public interface Settings {
	String resolve(String path);
}
