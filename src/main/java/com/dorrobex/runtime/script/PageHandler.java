/*
 * Contract for running script text, releasing resources and dispatching named events to a page.
 */
package com.dorrobex.runtime.script;

public interface PageHandler {
	Object evaluate(String script);

	void release();

	void dispatchEvent(String name, Object data, boolean page);
}
