/*
 * Builds the script engine and runs module startup, and createEngine must be called before start.
 * createEngine wires a PageRuntimeImpl to a ConsoleLogger, ScriptBridge, ScriptDispatcher and
 * OperatorValues, keeping the logger and bridge for start. start binds the engine's log listener,
 * registers callbacks and initialises the resolver and bridge. It then runs each startup script in
 * turn and, if none threw, posts the API-ready notification.
 */
package com.dorrobex.runtime.script;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.WidgetHost;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.operator.ModuleRegistry;
import com.dorrobex.operator.OperatorValues;
import com.dorrobex.core.script.PageRuntimeImpl;
import com.dorrobex.core.script.ScriptResolver;
import com.evdavex.debug.StartupTracer;

import java.util.Map;

public class ModuleStarter {
    private AppContext engine;
	private final ModuleRequest config;
	private final ScriptResolver cacheDir;
	private final Settings assets;
	private ConsoleLogger logger;
	private ScriptBridge bridge;

	public ModuleStarter(ModuleRequest config, ScriptResolver cache, Settings settings) {
		this.config = config;
		this.cacheDir = cache;
		this.assets = settings;
	}

	private void bindLogger() {
		logger.addListener(engine.getLogListener());
	}

	private void prepare() {}

	private void registerCallbacks() {
	    ModuleRegistry.create(engine);
	}

	private void executeStartupScripts() {
		try {
			for (Map.Entry<String, String> entry : config.getScripts().entrySet()) {
				String path = entry.getKey();
				String content = entry.getValue();
				bridge.dispatchEvent(content, path, 0);
				StartupTracer.getInstance().mark(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(ErrorUtils.create(e, "Startup execute script failed."));
			return;
		}
		scheduleNotifyStart();
	}

	private void scheduleNotifyStart() {
		engine.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Failures in notifyApiReady are caught inside the posted task and reported
				// through the logger.
				try {
					bridge.notifyApiReady();
					StartupTracer.getInstance().mark("notify start");
				} catch (Exception e) {
					e.printStackTrace();
					logger.error(ErrorUtils.create(e, "Notify start error."));
				}
			}
		}, 0L);
	}

	public AppContext createEngine(WidgetHost runtime) {
		// Repeated calls return the first engine and ignore the new runtime argument.
		if (engine != null) {
			return engine;
		}
		PageRuntimeImpl proxy = new PageRuntimeImpl(runtime, assets);
		ConsoleLogger logger = new ConsoleLogger(proxy);
		ScriptBridge bridge = new ScriptBridge(proxy, logger);
		ScriptDispatcher dispatcher = new ScriptDispatcher(bridge);
		OperatorValues creator = new OperatorValues(new DispatcherFactory(dispatcher));
		proxy.bindComponents(dispatcher, new ImageLoader(proxy), creator, bridge, logger);
		this.logger = logger;
		this.bridge = bridge;
		engine = proxy;
		return engine;
	}

	/**
	 * bindLogger and the script steps use logger and bridge, which only createEngine sets, so
	 * calling start first throws NullPointerException. The listener is bound before scripts run so
	 * their errors reach it.
	 */
	public final void start() {
		bindLogger();
		prepare();
		registerCallbacks();
		cacheDir.init();
		StartupTracer.getInstance().mark("module inited");
		bridge.initialize();
		executeStartupScripts();
	}

	/**
	 * Every EventDispatcher it creates shares the single ScriptDispatcher given here.
	 */
	private static class DispatcherFactory implements OperatorValues.Provider {
		private final ScriptDispatcher dispatcher;

		public DispatcherFactory(ScriptDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}

		@Override
		public EventDispatcher create(String name) {
			return new EventDispatcher(name, dispatcher);
		}
	}
}
