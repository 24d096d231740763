package com.dorrobex.runtime.script;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page's script load: its path, the scripts read for it by name, and the module roots in the
 * order they were added.
 */
public class ModuleRequest {
	private final String path;
	private Map<String, String> scripts;
	private final List<Uri> uris = new ArrayList<>();

	public ModuleRequest(String path) {
		this.path = path;
	}

	// avm.js, $api.js and the start script: fewer than two means the start script could not be read.
	public boolean isMissing() {
		return scripts == null || scripts.size() < 2;
	}

	public String getPath() {
		return path;
	}

	public String getCurrentPath() {
		return path;
	}

	public void setScripts(Map<String, String> scripts) {
		this.scripts = scripts;
	}

	public Map<String, String> getScripts() {
		return scripts;
	}

	/**
	 * Each call adds another root and keeps the earlier ones.
	 */
	public void setModuleRoot(Uri root) {
		uris.add(root);
	}

	public List<Uri> getUris() {
		return uris;
	}
}
