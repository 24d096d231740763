package com.dorrobex.runtime.script;

import com.dorrobex.core.script.AsyncLoader;
import com.dorrobex.operator.OperatorValues;
import com.evdavex.common.io.PathUtils;
import com.evdavex.io.IoUtils;

// Reads the script files a page asks for, by the paths the settings resolve.
public class ScriptEnv {
	private final Settings settings;

	public ScriptEnv(OperatorValues values, Settings settings) {
		this.settings = settings;
	}

	/**
	 * A read failure returns null. A failure in settings.resolve is thrown, since that call is
	 * outside the try.
	 */
	public String load(String path) {
		String resolved = settings.resolve(path);
		try {
			if (PathUtils.isAssetPath(resolved)) {
				return AsyncLoader.load(resolved);
			}
			// Non-asset paths are read as bytes and decoded as UTF-8.
			return new String(IoUtils.readBytesFromPath(resolved), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
