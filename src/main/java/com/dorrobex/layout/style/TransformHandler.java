package com.dorrobex.layout.style;

import com.dorrobex.core.AppContext;

// transform: no step of its own here; its keys go on to the next handlers.
class TransformHandler extends StyleHandler {

	TransformHandler(AppContext appContext) {
		super(appContext);
	}
}
