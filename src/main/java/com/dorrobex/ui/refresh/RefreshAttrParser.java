/*
 * Copies the threshold, state and type entries of a script object onto a RefreshHeaderView: each
 * key found triggers a parser that reads its own value, and an unrecognized string leaves the view
 * unchanged.
 */
package com.dorrobex.ui.refresh;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.dorrobex.core.util.DensityUtil;

public class RefreshAttrParser extends AttrHandler<RefreshHeaderView> {

	public RefreshAttrParser(AppContext appContext) {
		super(appContext);
	}

	private void parseType(RefreshHeaderView rhv, ScriptObject info) {
		String type = info.getString("type");
		if (type != null) {
			int style = 0;
			switch (type) {
			case "header":
				style = 0;
				break;
			case "footer":
				style = 1;
				break;
			default:
				return;
			}
			rhv.setStyle(style);
		}
	}

	private void parseThreshold(RefreshHeaderView rhv, ScriptObject info) {
		Integer threshold = info.getInteger("threshold");
		if (threshold != null) {
			// Converted from dp with dpToPx before it becomes the refresh height.
			threshold = DensityUtil.dpToPx(threshold);
			rhv.setRefreshHeight(threshold);
		}
	}

	/**
	 * Maps normal to 0, dragging to 1 and refreshing to 2; an unknown name returns before
	 * setState.
	 */
	private void parseState(RefreshHeaderView rhv, ScriptObject info) {
		String state = info.getString("state");
		int newState = 0;
		if (state != null) {
			switch (state) {
			case "dragging":
				newState = 1;
				break;
			case "normal":
				newState = 0;
				break;
			case "refreshing":
				newState = 2;
				break;
			default:
				return;
			}
			rhv.setState(newState);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.dorrobex.component.AttrHandler#parseAttributes(android.view.View,
	 * com.dorrobex.core.ScriptObject)
	 */
	@Override
	public void parseAttributes(RefreshHeaderView view, ScriptObject info) {
		// Keys other than these three are skipped.
		for (String key : info.keys()) {
			switch (key) {
			case "threshold":
				parseThreshold(view, info);
				break;
			case "state":
				parseState(view, info);
				break;
			case "type":
				parseType(view, info);
				break;
			default:
			}
		}
	}

}
