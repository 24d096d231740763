/*
 * Builds a script module for a request and returns the engine it creates. launch() makes a
 * ScriptResolver over a cache directory in the host's context. It wraps the request path, the
 * request URIs and the resolver's URIs into AssetSettings, passes them to a ModuleStarter, and
 * asks that starter for an AppContext built from the WidgetHost. The starter is stored only after
 * the engine exists, so stop() needs an earlier successful launch().
 */
package com.dorrobex.runtime.script;

import android.content.Context;
import android.net.Uri;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.WidgetHost;
import com.dorrobex.core.image.AssetSettings;
import com.dorrobex.core.script.ScriptResolver;
import com.evdavex.debug.StartupTracer;

import java.io.File;
import java.util.List;

public class AppLauncher {
    private ModuleStarter module;
    private WidgetHost engineProvider;
    private Settings bridgeRuntime;

    public AppLauncher(WidgetHost engineProvider) {
        this.engineProvider = engineProvider;
    }

	/**
	 * Two URI lists reach AssetSettings: the request's own list and the list the resolver derives
	 * from the same request. They sit beside the context's AssetManager and the request path.
	 */
	private Settings createSettings(Context context, ModuleRequest request, ScriptResolver resolver) {
		String assetPath = request.getPath();
		List<Uri> allResources = request.getUris();
		List<Uri> fileResources = resolver.resolveUris(request);
		return new AssetSettings(context.getAssets(), assetPath, allResources, fileResources);
	}

    private ModuleStarter createStarter(ModuleRequest request) {
		File cache = ScriptResolver.createCacheDir(engineProvider.getContext());
		ScriptResolver resolver = new ScriptResolver(engineProvider.getContext(), cache);
		Settings settings = createSettings(engineProvider.getContext(), request, resolver);
		bridgeRuntime = settings;
		return new ModuleStarter(request, resolver, settings);
    }

    /**
     * The two tracer marks bracket createEngine, so the gap between them times engine creation.
     * The starter is kept only if createEngine returns without throwing; otherwise the field keeps
     * its previous value.
     */
    public AppContext launch(ModuleRequest request) {
		ModuleStarter module = createStarter(request);
		StartupTracer.getInstance().mark("create launcher");
		AppContext engine = module.createEngine(engineProvider);
		this.module = module;
		StartupTracer.getInstance().mark("launcher inited");
		return engine;
	}
    
    public void stop() {
        module.start();
    }
}
