/*
 * Shows a draggable floating button over the activity and manages a WiFi debug connection, using
 * WifiHelper for the socket and WifiStore for the saved address. connect reads ips and port from
 * the module call, picks an address, saves it and starts the helper. WifiHelper events reach
 * connectEvents, which swaps the icon, shows a JsErrorDialog, writes start info, or runs script.
 * On a disconnect, the listener from setupListener reports to the JS callback and tries the next
 * address in ips. A short tap opens the page or the address picker and snaps the button to its
 * edge. A drag moves it, and run(), posted after pollInterval, tucks it past the edge or fades it.
 */
package com.uzmap.pkg.debugui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavex.util.ThreadUtils;
import com.evdavex.core.app.ActivityUtils;
import com.evdavex.util.graphics.SizeInfo;
import com.evdavex.io.StringUtils;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.ui.image.ImageUtils;
import com.uzmap.pkg.ui.system.StatusBarUtils;
import com.uzmap.pkg.shadow.ShadowImageView;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.WebNavigator;
import com.uzmap.pkg.uzcore.external.ParamMap;
import com.uzmap.pkg.uzcore.external.ToastUtils;
import com.uzmap.pkg.uzcore.header.ImageLoader;
import com.uzmap.pkg.uzcore.storage.FileSystem;
import com.uzmap.pkg.uzcore.uzmodule.bridge.ModuleCallback;
import com.uzmap.pkg.uzcore.uzmodule.bridge.ModuleContext;

import java.net.URI;

import org.json.JSONArray;

/**
 * 显示在最上层的调试悬浮入口，提供快捷操作
 * 
 */
public class WifiDebugFloatView extends ShadowImageView implements Runnable {

	/**
	 * The first activity passed to getInstance is kept; later calls return this same instance
	 * whatever activity they pass.
	 */
	private static WifiDebugFloatView sInstance;
	
	public interface ConnectionListener {
		void onConnectionChanged(int connected, String ip, String port);
	}

	/**
	 * Delay before run() tucks the button away. setIcon replaces any value of 2000 or less with
	 * 5000.
	 */
	private int pollInterval = 5000;
	private int statusBarHeight;
	private int touchSlop;
	private int buttonSize = 0;
	private int buttonHeight = 0;
	/**
	 * Number of dip by which run() pushes the button beyond the screen edge.
	 */
	private int edgeMarginDip = 0;

	private float downX;
	private float downY;
	private long downTime;
	private float touchRawX;
	private float touchRawY;

	private boolean moved;
	/**
	 * Side the button last snapped to. It starts on the right to match the initial x.
	 */
	private boolean onRightEdge = true;
	private boolean wasConnected = false;

	private String appId;
	private String urlActive;
	private String urlInactive;

	/**
	 * ips, port and jsCallback are stored by connect and read by the setupListener callback to
	 * pick a fallback address and report results.
	 */
	private JSONArray ips;
	private String port;
	private ModuleContext jsCallback;

	private int scaleMode = 3;

	private ConnectionListener listener;
	private JsErrorDialog errorDialog;
	/**
	 * Whether this view has been added to the window manager. createBackground and detach check it
	 * so the view is not added or removed twice, and isShown returns it.
	 */
	private boolean attached;

	private Activity activity;

	private WindowManager windowManager;

	private DisplayMetrics metrics;

	private WindowManager.LayoutParams layoutParams;

	@SuppressWarnings("deprecation")
	private WifiDebugFloatView(Activity activity) {
		super(activity);
		this.activity = activity;

		this.statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
		// The integer division runs first: a system slop of 24 gives 24/3*2 = 16 px, and 16 gives
		// 5*2 = 10 px.
		this.touchSlop = ViewConfiguration.get(activity)
				.getScaledTouchSlop() / 3 * 2;

		int defaultSize = activity.getResources().getDimensionPixelSize(
				android.R.dimen.app_icon_size);
		this.buttonSize = defaultSize;
		this.buttonHeight = defaultSize;

		windowManager = activity.getWindowManager();

		metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		layoutParams = new WindowManager.LayoutParams();
		// An application-level window that takes no focus and passes touches outside it on to the
		// activity beneath.
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		layoutParams.height = defaultSize;
		layoutParams.width = defaultSize;
		layoutParams.alpha = 1;
		layoutParams.format = PixelFormat.TRANSPARENT;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Starts flush with the right edge at mid-height. For a 1080x1920 screen and a 144 px
		// icon, x = 936 and y = 960.
		layoutParams.x = metrics.widthPixels - defaultSize;
		layoutParams.y = metrics.heightPixels / 2;
		layoutParams.windowAnimations = android.R.anim.fade_out;
		// No URLs are set yet, so this only disables the view.
		applyUrl(false);

		setupListener();
	}

	public static WifiDebugFloatView getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new WifiDebugFloatView(activity);
		}

		return sInstance;
	}

	/**
	 * After a tap, the button returns to its current edge. After a drag, the release position
	 * picks the side: on a 1080 px screen, a release at x 600 chooses the right and a release at
	 * 500 the left. Only x changes; the dragged y is kept.
	 */
	private void snapToEdge(MotionEvent event, boolean doubleTap) {
		int screenW = metrics.widthPixels;
		float currentX = event.getRawX();
		int[] loc = new int[2];
		this.getLocationOnScreen(loc);
		int locX = loc[0];
		int rightX = screenW - buttonSize;
		if (doubleTap) {
			if (onRightEdge) {
				layoutParams.x = rightX;
			} else {
				layoutParams.x = 0;
			}
		} else {
			if (currentX >= screenW / 2) {
				if (locX < rightX) {
					layoutParams.x = rightX;
				}
				onRightEdge = true;
			} else {
				if (locX > 0) {
					layoutParams.x = 0;
				}
				onRightEdge = false;
			}
		}
		windowManager.updateViewLayout(WifiDebugFloatView.this, layoutParams);
	}

	/**
	 * Messages are dropped until showDialog has created the dialog.
	 */
	private void sendToDialog(final String msg, final int level, final int code) {
		if (errorDialog == null) {
			return;
		}

		errorDialog.appendMessage(msg);
	}

	private void onConnected(final String ip, final String port) {
		// Posted to the UI thread because it changes the icon, shows a toast and updates views.
		ThreadUtils.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				applyUrl(true);
				
				ToastUtils.show("WiFi调试已连接");
				
				if (listener != null) {
					listener.onConnectionChanged(1, ip, port);
				}
			}
		});
	}

	/**
	 * Creates the dialog once, seeded with empty text, and reuses it for later requests. It brings
	 * the app forward first so the dialog has a visible window.
	 */
	private void showDialog(int code) {
		bringAppToFront();
		
		if (errorDialog == null) {
			this.errorDialog = new JsErrorDialog(getContext());
			errorDialog.showError(getContext(), "");
		}

		errorDialog.appendMessage("");
		errorDialog.show();
	}

	private void onDisconnected(final String ip, final String port) {
		ThreadUtils.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				applyUrl(false);
				
				if (listener != null) {
					listener.onConnectionChanged(0, ip, port);
				}
			}
		});
	}

	/**
	 * Closes any open error dialog, writes data to startInfo.txt in the app's directory, and
	 * reloads the page. It does nothing when no navigator exists.
	 */
	private void saveStartInfo(String data) {
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}

		WebNavigator navigator = WebNavigator.getInstance((Activity) this.getContext());
		
		//若没打开HTML页面，无视
		if (navigator == null) {
			return;
		}
		
		//优先获取加载HTML时的appId
		if (StringUtils.isEmpty(appId)) {
			appId = WebNavigator.getInstance(getContext()).getAppInfo().appId;
		}

		String fileDir = FileSystem.getInstance().getAppDir(appId)
				+ "startInfo.txt";
		UZCoreUtil.writeString(fileDir, data, false);
		
		navigator.reload("");
	}
	
	/**
	 * Reports each change to the JS callback. On a disconnect, it looks up the dropped ip in ips
	 * and retries with the next one. With ips [a,b,c], dropping b tries c, dropping c stops, and
	 * an ip not in the list leaves index at 0, so b is tried.
	 */
	private void setupListener() {
		this.setListener(new ConnectionListener() {
			
			@Override
			public void onConnectionChanged(int connected, String ip, String port) {
				ParamMap json = new ParamMap();
				json.put("ip", ip);
				json.put("port", port);
				
				if (connected == 1) {
					json.put("connected", true);
				} else {
					if (ips != null && ips.length() > 0 
							&& !StringUtils.isEmpty(WifiDebugFloatView.this.port)) {
					    int index = 0;
					    for (int i = 0; i < ips.length(); i++) {
                            if (StringUtils.isEqual(ips.optString(i), ip)) {
                                index = i;
                                break;
                            }
                        }
					    //尝试列表中的下一个地址，最后一个地址不再切换
					    if (index != ips.length() - 1) {
                             // This URL uses the port from the event, while the check above tests
                             // the stored port field.
                             String ipUrl = "ws://"
                                     + ips.optString(index + 1) + ":"
                                     + port;
                             switchWifi(ipUrl);
                        }
					     
					}
					
					json.put("connected", false);
				}
				
				if (jsCallback != null) {
					jsCallback.success(json.toJsonObject(), false);
				}
			}
		});
	}

	/**
	 * Posts this view's run() after pollInterval; cancelRefresh removes any post still pending.
	 */
	private void scheduleRefresh() {
		postDelayed(this, pollInterval);
	}
	
	private void cancelRefresh() {
		removeCallbacks(this);
	}

	/**
	 * Runs on a short tap: it loads the page if none is ready, otherwise it opens the address
	 * picker.
	 */
	private void onDoubleTap() {
		WebNavigator navigator = WebNavigator.getInstance(getContext());

		if (!navigator.isPageReady()) {
			navigator.loadPage((ModuleCallback) null, false);
		} else {
			showWifiPicker();
		}
	}

	private void moveToTouch() {
		// Centers the button on the finger. touchRawY already has the status bar height taken off
		// in onTouchEvent.
		int moveX = (int) (touchRawX - buttonSize / 2);
		int moveY = (int) (touchRawY - buttonHeight / 2);
		layoutParams.x = moveX;
		layoutParams.y = moveY;
		windowManager.updateViewLayout(WifiDebugFloatView.this, layoutParams);
	}

	private void bringAppToFront() {
		if (activity != null && !activity.hasWindowFocus()) {
			// The start goes through the application context, so FLAG_ACTIVITY_NEW_TASK is needed;
			// SINGLE_TOP reuses a top instance.
			Intent i = new Intent(getContext(), EntranceActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getContext().getApplicationContext().startActivity(i);
		}
	}
	
	public void createBackground() {
		if (attached) {
			return;
		}
		
		windowManager.addView(this, layoutParams);
		attached = true;
	}
	
	public void setEdgeMarginDip(int edgeMargin) {
		this.edgeMarginDip = edgeMargin;
	}

	/**
	 * The interval changes even when icon is null. With an icon, fitSize gives the button size and
	 * the button moves back to the right edge. For example, 1500 becomes 5000 and 3000 stays 3000.
	 */
	public void setIcon(int interval, Drawable icon) {
		pollInterval = interval <= 2000 ? 5000 : interval;

		if (icon != null) {
			setBackgroundDrawable(null);
			int width = icon.getIntrinsicWidth();
			int height = icon.getIntrinsicHeight();
			SizeInfo info = ImageLoader.fitSize(scaleMode, width, height);
			layoutParams.height = (int) info.height;
			buttonSize = (int) info.width;
			layoutParams.width = buttonSize;
			layoutParams.x = metrics.widthPixels - buttonSize;
			setImageDrawable(icon);
		}

	}
	
	public void setIconFromPath(int interval, String iconPath) {
		Drawable icon = null;
		
		if (iconPath != null) {
			icon = ImageUtils.loadDrawable(iconPath, getContext());
		}
		
		setIcon(interval, icon);
	}

	/**
	 * Messages are forwarded only while WifiHelper reports a live connection.
	 */
	public final void forwardMessage(int type, String msg, String api) {
		if (isDebugEnabled()) {
			WifiHelper.getInstance(getContext()).send(type, msg, api);
		}
	}
	
	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * With no saved address and no ips, reports connected false and stops. When already connected
	 * to the same address, it reports the current host and port without reconnecting. Otherwise it
	 * picks the first ips entry, or the saved address, then saves it and starts the helper. When
	 * not connected and no address can be found, it returns without reporting.
	 */
	public void connect(ModuleContext moduleContext, String appId) {
		String port = moduleContext.optString("port");
		JSONArray ips = moduleContext.optJSONArray("ips");
		
		this.ips = ips;
		this.port = port;
		this.jsCallback = moduleContext;
		setAppId(appId);
		
		WifiHelper.getInstance(moduleContext.getContext()).addListener(connectEvents);
		
		String url = WifiStore.getInstance(moduleContext.getContext()).getAddress();
		if (StringUtils.isEmpty(url) && ips == null) {
			ParamMap json = new ParamMap();
			json.put("connected", false);
			moduleContext.success(json.toJsonObject(), false);
			return;
		}

		String ip;
		if (isDebugEnabled()) {
			URI uri = URI.create(url);
			String domain = uri.getHost();
			// URI.getPort gives -1 when the address has no port, so portVal would then be "-1".
			String portVal = uri.getPort() + "";

			boolean isDifferent = false;
			if (ips != null && ips.length() > 0 && !StringUtils.isEmpty(port)) {
				// 以最后一个地址的比较结果为准
				for (int i = 0; i < ips.length(); i++) {
					String requestPath = "ws://" + ips.optString(i)
							+ ":" + port;
					
					isDifferent = !StringUtils.isEqual(requestPath, url);
				}
			}

			if (isDifferent) {
				WifiHelper.getInstance(getContext()).disconnect();
				
				ip = WifiStore.getInstance(moduleContext.getContext())
						.getAddress();
				
				if (ips != null && ips.length() > 0 && !StringUtils.isEmpty(port)) {
					ip = "ws://" + ips.optString(0) + ":" + port;
				}
			} else {
				ParamMap json = new ParamMap();
				json.put("ip", domain);
				json.put("port", portVal);
				json.put("connected", true);
				
				moduleContext.success(json.toJsonObject(), false);
				
				return;
			}
		} else {
			ip = WifiStore.getInstance(moduleContext.getContext()).getAddress();
			if (ips != null && ips.length() > 0 && !StringUtils.isEmpty(port)) {
				ip = "ws://" + ips.optString(0) + ":" + port;
			}
			if (StringUtils.isEmpty(ip)) {
				return;
			}
		}
		
		saveSsid(ip);
        hasNativeElevation();
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * The first icon follows the live connection state, and the poll interval is reset to 5000.
	 */
	public void setUrls(String urlActive, String urlInactive) {
		String initUrl = null;
		if (WifiHelper.getInstance(getContext()).isConnected()) {
			initUrl = urlActive;
		} else {
			initUrl = urlInactive;
		}
		this.setIconFromPath(5000, initUrl);
		this.urlActive = urlActive;
		this.urlInactive = urlInactive;
	}
	
	/**
	 * Without both URLs, only the enabled state shows the connection. With both, the icon is
	 * swapped, which also resets the interval and moves the button to the right edge through
	 * setIcon.
	 */
	public void applyUrl(boolean condition) {
		if (StringUtils.isEmpty(urlActive) || StringUtils.isEmpty(urlInactive)) {
			setEnabled(condition);
		} else {
			this.setIconFromPath(5000, condition ? urlActive : urlInactive);
		}
	}
	
	public void hasNativeElevation() {
		WifiHelper helper = WifiHelper.getInstance(getContext());
		// Registers appId and the engine version with the helper before starting it.
		helper.configure(false, appId, UZCoreUtil.getUzVersion());
		helper.start();
	}
	
	public void setScaleMode(int scaleMode) {
		this.scaleMode = scaleMode;
	}
	
	public void saveSsid(String ssid) {
		WifiStore.getInstance(getContext()).saveAddress(ssid);
	}
	
	/**
	 * Does nothing but show a toast when the same address is already connected; otherwise it saves
	 * the address and reconnects.
	 */
	public void switchWifi(String url) {
		String prevUrl = WifiStore.getInstance(getContext()).getAddress();
		WifiHelper helper = WifiHelper.getInstance(getContext());
		
		if (url.equals(prevUrl) && helper.isConnected()) {
			ToastUtils.show("WiFi调试已连接");
			return;
		}
		
		WifiStore.getInstance(getContext()).saveAddress(url);
		helper.reconnect();
	}
	
	public boolean isDebugEnabled() {
		return WifiHelper.getInstance(getContext()).isConnected();
	}
	
	public void disconnect() {
		WifiHelper helper = WifiHelper.getInstance(getContext());
		if (helper.isConnected()) {
			helper.disconnect();
		}
	}
	
	private void evaluateScript(String script) {
		bringAppToFront();
		Activity curActivity = ActivityUtils.getActivity(getContext());
		WebNavigator.getInstance(curActivity).execJs(script);
	}

	public void detach() {
		if (!attached) {
			return;
		}
		
		// Removing the view triggers onDetachedFromWindow, which cancels any pending run().
		windowManager.removeViewImmediate(this);
		attached = false;
	}
	
	public void showWifiPicker() {
		DebugDialog dialog = DebugDialog.getInstance(this.getContext());
		dialog.showConfig();
		// The address listener is set again on each open, so picks always reach onWifiSelected.
		dialog.setOnAddressListener(onWifiSelected);
		
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * Used as a pair with restoreConnection: it drops a live connection and remembers that one
	 * existed, so the later restart happens only in that case.
	 */
	public void recordConnection() {
		if (isDebugEnabled()) {
			WifiHelper.getInstance(getContext()).disconnect();
			wasConnected = true;
		} else {
			wasConnected = false;
		}
	}
	
	public void restoreConnection() {
		if (wasConnected) {
			WifiHelper.getInstance(getContext()).start();
		}
	}
	
	/**
	 * Reports the attached flag instead of View's visibility check.
	 */
	@Override
	public boolean isShown() {
		return attached;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleRefresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelRefresh();
	}

	/**
	 * A press cancels the pending tuck. Movement beyond touchSlop drags the button. On release, or
	 * cancel, a press of 400 ms or less with no drag counts as a tap; any other release snaps by
	 * position. The tuck is then rescheduled and moved is cleared for the next gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		touchRawX = event.getRawX();
		touchRawY = event.getRawY() - statusBarHeight;
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			cancelRefresh();
			
			downX = event.getX();
			downY = event.getY();
			downTime = SystemClock.uptimeMillis();
			break;

		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			
			if (Math.abs(moveX - downX) > touchSlop 
					|| Math.abs(moveY - downY) > touchSlop) {
				moveToTouch();
				moved = true;
			}
			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = 0;
			downX = 0;

			long eventTime = SystemClock.uptimeMillis();
			long duration = eventTime - downTime;
			if (duration <= 400 && !moved) {
				onDoubleTap();
				snapToEdge(event, true);
			} else {
				snapToEdge(event, false);
			}
			
			scheduleRefresh();
			
			moved = false;
			break;
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void run() {
		// With any icon URL set, the button is pushed beyond its edge by edgeMarginDip: at density
		// 3 with a 10 dip margin on a 1080 px screen with a 144 px button, x = 1080 - 144 + 30 =
		// 966. With no URL, the button fades to 0.4 alpha instead.
		if (!StringUtils.isEmpty(urlActive) || !StringUtils.isEmpty(urlInactive)) {
			if (onRightEdge) {
				layoutParams.x = metrics.widthPixels - buttonSize + UZCoreUtil.dipToPix(edgeMarginDip);
			} else {
				layoutParams.x = -UZCoreUtil.dipToPix(edgeMarginDip);
			}
		} else {
			layoutParams.alpha = 0.4f;
		}
		
		windowManager.updateViewLayout(WifiDebugFloatView.this, layoutParams);
	}
	
	/**
	 * Acts like switchWifi, but also registers connectEvents and configures the helper before
	 * reconnecting, so a pick works even when connect was never called.
	 */
	private DebugDialog.OnAddressListener onWifiSelected = new DebugDialog.OnAddressListener() {
		
		@Override
		public void onAddressChanged(String address) {
			String prevUrl = WifiStore.getInstance(getContext()).getAddress();
			WifiHelper helper = WifiHelper.getInstance(getContext());

			if (address.equals(prevUrl) && helper.isConnected()) {
				ToastUtils.show("WiFi调试已连接");
				return;
			}

			WifiStore.getInstance(getContext()).saveAddress(address);
			if (StringUtils.isEmpty(appId)) {
				appId = WebNavigator.getInstance(getContext()).getAppInfo().appId;
			}
			helper.addListener(connectEvents);
			helper.configure(false, appId, UZCoreUtil.getUzVersion());
			helper.reconnect();
		}
	};

	/**
	 * Sends each WifiHelper event to the matching private handler in this view.
	 */
	private ConnectEventListener connectEvents = new ConnectEventListener() {

		@Override
		public void onConnectionChanged(int connected, String ip, String port) {
			if (1 == connected) {
				onConnected(ip, port);
			} else {
				onDisconnected(ip, port);
			}
		}

		@Override
		public void onStartInfo(String startInfo) {
			saveStartInfo(startInfo);
		}

		@Override
		public void onDialogRequest(String data, int code) {
			showDialog(code);
		}

		@Override
		public void onDialogMessage(String msg, int level, int code) {
			sendToDialog(msg, level, code);
		}

		@Override
		public void onEvaluateScript(String script) {
			evaluateScript(script);
		}
	};

}
