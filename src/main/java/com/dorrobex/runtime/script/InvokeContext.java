/*
 * Carries one extra value that callers set through setExtra.
 */
package com.dorrobex.runtime.script;

public class InvokeContext {
	private Object extra;

	public void setExtra(Object extra) {
		this.extra = extra;
	}
}
