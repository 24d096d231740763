/*
 * Frame group that stores its settings in a parameter map while it is detached, and builds its
 * configuration from that map the first time it is attached to a window. Setters such as setName,
 * setIndex and setPreload only write map entries. setupGroup runs from onAttachedToWindow and at
 * most once per instance: it turns the map into FrameGroupOptions, names the group if no name was
 * given, and registers it with the frame listener. setFrames builds its own options from the same
 * map, reports page changes to the FrameGroupListener and applies the frames, each of which
 * createFrame makes as a FramePageView.
 */
package com.uzmap.pkg.frame;

import android.content.Context;
import android.view.View;

import com.dorrobex.component.api.FrameGroupListener;
import com.dorrobex.component.api.PageRequest;
import com.dorrobex.component.api.ViewComponent;
import com.evdavex.io.StringUtils;
import com.uzmap.pkg.base.group.event.FrameEventListener;
import com.uzmap.pkg.uzcore.FrameGroupBase;
import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.window.FrameListener;
import com.uzmap.pkg.uzcore.external.ParamMap;
import com.uzmap.pkg.uzcore.uzmodule.options.FrameGroupOptions;
import com.uzmap.pkg.uzcore.uzmodule.options.PageOptions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Frame group component; its options are collected first and applied once it is attached.
 */
public class FrameGroupView extends FrameGroupBase implements ViewComponent {

	private FrameGroupListener listener;
	private FrameListener frame;
	private boolean initialized = false;
	private ParamMap params;

	/**
	 * Counter shared by every instance to number unnamed groups: the first unnamed group becomes
	 * frameGroup_0 and the next frameGroup_1.
	 */
	static int frameCounter;

	public FrameGroupView(Context ctx, FrameListener frameImp) {
		super(ctx, frameImp);
		frame = frameImp;
		params = new ParamMap();
		// Puts a preload of 0 in the map as the default, so the options built later contain this
		// key unless a caller sets another value first.
		setPreload(0);
	}

	private void setupGroup() {
		// The guard keeps a detach and re-attach from rebuilding or re-registering the group.
		if ( initialized ) return;
		initialized = true;

		AppSettings setting = frame.getSettings();

		// Snapshot of every setter value recorded so far; entries put into the map after this
		// point are not seen by these options.
		JSONObject options = params.toJsonObject();
		final FrameGroupOptions ops = new FrameGroupOptions(options);
		if ( StringUtils.isEmpty(ops.name) ) {
			ops.name = "frameGroup_" + frameCounter++;
		}

		ops.setBaseUrl(frame.getBaseUrl());
		ops.applySettings(setting.baseDir, setting.getVersion(), setting.getBuildId());
		setGroupId(ops.name);
		setIndex(ops.index);

		if(ops.hasBackground()){
			setBackground(ops.createBackground(setting));
		}
		super.applyOptions(ops);
		// Registers the group under the same name passed to setGroupId above, which may be the
		// generated one.
		frame.registerGroup(ops.name, this);

		onSetupComplete();
	}

	@Override
	public FrameGroupListener getListener() {
		return listener;
	}

	@Override
	public void setIndex(int index) {
		params.put("index", index);
	}

	@Override
	public void addFrame(int index, String name, boolean z, boolean z2) {
		insertFrame(index, name, z, z2);
	}

	@Override
	public void setListener(FrameGroupListener fgListener) {
		listener = fgListener;
	}

	@Override
	public void setName(String name) {
		params.put("name", name);
	}

	@Override
	public void setFrames(String baseUrl, List<PageRequest> configs) {
		// A null or empty list returns early, so no frames are applied and no page-change listener
		// is installed.
		if ( configs == null || configs.size() == 0 ) {
			return;
		}

		JSONArray configArray = new JSONArray();
		for (PageRequest r : configs) {
			configArray.put(r.toJson());
		}
		params.put("frames", configArray);

		AppSettings setting = frame.getSettings();

		JSONObject options = params.toJsonObject();
		final FrameGroupOptions ops = new FrameGroupOptions(options);
		// Unlike setupGroup, this uses the base URL passed in rather than the frame listener's
		// base URL.
		ops.setBaseUrl(baseUrl);
		ops.applySettings(setting.baseDir, setting.getVersion(), setting.getBuildId());

		setEventListener(new FrameEventListener() {

			@Override
			public void onPageChanged(int index) {
				if ( listener != null ) {
					// The listener field is read when the event fires, so a listener set after
					// setFrames still receives selections, each with the index and that frame's
					// name.
					listener.onFrameSelected(index, getFrameAt(index).name);
				}
			}

		});

		applyFrames(ops);
	}

	@Override
	public void setScrollEnabled(boolean enable) {
		super.setScrollEnabled(enable);
		// Applied to the view at once and also recorded, so the options built at setup carry the
		// same value.
		params.put("scrollEnabled", enable);
	}

	@Override
	public void setPreload(int preload) {
		params.put("preload", preload);
	}

	@Override
	protected View createFrame(PageOptions options) {
		// Each page shares the group's FrameListener, so it reads the same settings and base URL
		// when it builds its web view.
		FramePageView page = new FramePageView(getContext(), frame);
		page.setName(options.name);
		page.setUrl(options.url);
		page.setData(options.data);
		return page;
	}

	@Override
	protected boolean isSwipeable() {
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Setup is deferred to attachment so every setter called before then is captured in the
		// options.
		setupGroup();
	}

}
