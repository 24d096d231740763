package com.uzmap.pkg.debugui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavex.core.app.ActivityUtils;
import com.evdavex.icons.IconFactory;
import com.evdavex.core.icons.ViewStyle;
import com.evdavex.common.layout.LayoutUtils;
import com.uzmap.pkg.ui.system.VersionUtils;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.external.ToastUtils;
import com.uzmap.pkg.uzcore.external.StorageMode;
import com.uzmap.pkg.uzcore.external.ViewIds;
import com.uzmap.pkg.uzcore.header.BarLayout;

import java.net.URI;

public class DebugDialog extends Dialog {

	final static int baseId = ViewIds.next();

	private static DebugDialog instance;
	private int backgroundColor = 0xfff1f1f1;
	Context context;
	private OnAddressListener listener;
	private int dividerColor = 0xffe6e6e6;
	private LoadingView loadingView;
	private ConfigView configView;

	/**
	 * Creates a dialog window that uses the default dialog frame style.
	 *
	 * @param context the context in which the dialog should run
	 */
	public DebugDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.context = context;
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.CENTER);
		if (VersionUtils.sdkInt >= 14) {
			window.setDimAmount(0.4f);
		}
		setCanceledOnTouchOutside(false);
	}

	public static DebugDialog getInstance(Context context) {
		if (instance == null) {
			instance = new DebugDialog(context);
		}
		return instance;
	}

	private void fillCurrentAddress() {
		String addr = WifiStore.getInstance(getContext()).getAddress();

		if (InputValidator.isEmpty(addr)) {
			return;
		}

		URI uri = URI.create(addr);
		int port = uri.getPort();
		configView.setHost(uri.getHost());
		configView.setPort("" + port);
	}

	private void showQrCode() {
		QrScanner.start(ActivityUtils.getActivity(context), this);
	}

	public void showConfig() {
		configView = new ConfigView(getContext());
		StorageMode.apply(configView, 2);
	}

	public void setOnAddressListener(OnAddressListener listener) {
		this.listener = listener;
	}

	public void showLoading(String msg) {
		if (loadingView == null) {
			loadingView = new LoadingView(getContext(), null);
		}
		loadingView.setTouchable(true);
		loadingView.setMessage(msg);
		loadingView.show2();
	}

	public void connect(String ip, String port) {
		configView.setHost(ip);
		configView.setPort(port);
		submitAddress(ip, port);
	}

	public void hideLoading() {
		if (loadingView != null) {
			loadingView.hide();
		}
	}

	public void submitAddress(String ip, String port) {
		String hint;
		if (!InputValidator.isIpAddress(ip)) {
			hint = "请输入正确的IP地址";
		} else if (!InputValidator.isPort(port)) {
			hint = "请输入正确的端口号";
		} else {
			String host = "ws://" + ip + ":" + port;
			if (listener != null) {
				listener.onAddressChanged(host);
			}
			return;
		}

		ToastUtils.show(hint);
	}

	public void hideConfig() {
		if (configView == null) {
			return;
		}
		configView.animateOut();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(configView, LayoutUtils.viewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (configView != null && configView.isAnimating()) {
				return true;
			}
			hideConfig();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
		if (configView == null) {
			return;
		}
		fillCurrentAddress();
		configView.animateIn();
	}

	public interface OnAddressListener {

		void onAddressChanged(String url);
	}

	class LoadingView extends RelativeLayout {

		private LinearLayout container;
		private ProgressBar spinner;
		private TextView messageView;

		public LoadingView(Context ctx, Object extra) {
			super(ctx);
			container = new LinearLayout(ctx);
			container.setOrientation(LinearLayout.VERTICAL);

			int size = UZCoreUtil.dipToPix(80);
			RelativeLayout.LayoutParams containerParams = LayoutUtils.relativeParams(size, size);
			containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			container.setLayoutParams(containerParams);
			addView(container);

			GradientDrawable containerDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xb4000000, 0xb4000000});
			containerDrawable.setCornerRadius(10.0f);
			container.setBackground(containerDrawable);
			int padding = UZCoreUtil.dipToPix(5);
			container.setPadding(padding, padding, padding, padding);

			spinner = new ProgressBar(ctx);
			spinner.setIndeterminate(true);
			size = UZCoreUtil.dipToPix(25);
			LinearLayout.LayoutParams spinnerParams = LayoutUtils.linearParams(size, size);
			spinnerParams.gravity = Gravity.CENTER;
			spinnerParams.bottomMargin = UZCoreUtil.dipToPix(5);
			spinner.setLayoutParams(spinnerParams);
			spinner.setMinimumHeight(10);
			container.addView(spinner);

			messageView = new TextView(ctx);
			
			LinearLayout.LayoutParams tvParams = LayoutUtils.linearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tvParams.topMargin = UZCoreUtil.dipToPix(5);
			messageView.setLayoutParams(tvParams);
			messageView.setTextColor(0xffffffff);
			ViewStyle.setTextSize(messageView, 14.0f);
			messageView.setGravity(Gravity.CENTER);
			messageView.setSingleLine(true);
			messageView.setEllipsize(TextUtils.TruncateAt.END);
			
			container.addView(messageView);
		}

		public void show2() {
			if (getParent() != null) {
				bringToFront();
				return;
			}
			setVisibility(View.VISIBLE);
			DebugDialog.this.addContentView(this, LayoutUtils.viewGroupParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		public void setMessage(String message) {
			if (InputValidator.isEmpty(message)) {
				messageView.setVisibility(View.GONE);
				return;
			}

			messageView.setText(message);
			if (messageView.isShown()) {
				return;
			}
			messageView.setVisibility(View.VISIBLE);
		}

		public void setTouchable(boolean touchable) {
			setClickable(touchable);
		}

		public void hide() {
			if (getParent() == null) {
				return;
			}

			if (!isShown()) {
				return;
			}

			setVisibility(View.INVISIBLE);
			ViewGroup vg = (ViewGroup) getParent();
			if (vg != null) {
				vg.removeView(this);
			}
		}
	}

	private class ConfigView extends RelativeLayout {

		public EditText hostInput;
		public EditText portInput;
		public boolean animating;

		public ConfigView(Context context) {
			super(context);
			buildLayout(context);
		}

		private PaintDrawable createRoundedBackground(int radiusDip, int color) {
			int radius = UZCoreUtil.dipToPix(radiusDip);
			PaintDrawable drawable = new PaintDrawable(color);
			drawable.setCornerRadius((float) radius);
			return drawable;
		}

		private void buildLayout(Context context) {
			RelativeLayout.LayoutParams layoutParams;
			RelativeLayout.LayoutParams layoutParams2;
			RelativeLayout relativeLayout = new RelativeLayout(context);
			layoutParams = LayoutUtils.relativeParams(BarLayout.LayoutParams.MATCH_PARENT, BarLayout.LayoutParams.WRAP_CONTENT);
			relativeLayout.setPadding(UZCoreUtil.dipToPix(15), UZCoreUtil.dipToPix(24), UZCoreUtil.dipToPix(15), UZCoreUtil.dipToPix(24));
			relativeLayout.setBackground(createRoundedBackground(20, 0xffffffff));
			relativeLayout.setLayoutParams(layoutParams);
			addView(relativeLayout);

			TextView titleView = new TextView(context);
			int titleId = ViewIds.next();
			titleView.setId(titleId);
			titleView.setText("WIFI真机同步配置");
			ViewStyle.setTextSize(titleView, 18.0f);
			titleView.setTextColor(0xff1c1c28);
			layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
			layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleView.setLayoutParams(layoutParams2);
			relativeLayout.addView(titleView);

			ImageView imageView = new ImageView(context);
			layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageView.setLayoutParams(layoutParams2);
			relativeLayout.addView(imageView);

			Drawable drawable = IconFactory.getTintedIcon();
			imageView.setImageDrawable(drawable);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					animateOut();
				}
			});

			hostInput = new EditText(context);

			hostInput.setId(ViewIds.next());
			ViewStyle.setTextSize(hostInput, 15.0f);
			hostInput.setHint("请输入开发工具中展示的IP地址");
			hostInput.setPadding(UZCoreUtil.dipToPix(20), UZCoreUtil.dipToPix(14), UZCoreUtil.dipToPix(20), UZCoreUtil.dipToPix(14));
			hostInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			hostInput.setTextColor(0xff1c1c28);
			layoutParams = new RelativeLayout.LayoutParams(BarLayout.LayoutParams.MATCH_PARENT, BarLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = UZCoreUtil.dipToPix(24);
			layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
			hostInput.setLayoutParams(layoutParams);
			relativeLayout.addView(hostInput);
			hostInput.setBackground(createRoundedBackground(12, 0xfff5f6f7));

			portInput = new EditText(context);

			portInput.setId(ViewIds.next());
			portInput.setInputType(2);
			ViewStyle.setTextSize(portInput, 15.0f);
			portInput.setHint("请输入开发工具中展示的端口");
			portInput.setPadding(UZCoreUtil.dipToPix(20), UZCoreUtil.dipToPix(14), UZCoreUtil.dipToPix(20), UZCoreUtil.dipToPix(14));
			portInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			portInput.setTextColor(0xff1c1c28);
			layoutParams2 = new RelativeLayout.LayoutParams(BarLayout.LayoutParams.MATCH_PARENT, BarLayout.LayoutParams.WRAP_CONTENT);
			layoutParams2.topMargin = UZCoreUtil.dipToPix(12);
			layoutParams2.addRule(RelativeLayout.BELOW, hostInput.getId());
			layoutParams2.topMargin = UZCoreUtil.dipToPix(10);
			portInput.setLayoutParams(layoutParams2);
			relativeLayout.addView(portInput);
			portInput.setBackground(createRoundedBackground(12, 0xfff5f6f7));

			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(0);
			layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
			layoutParams2.addRule(RelativeLayout.BELOW, portInput.getId());
			layoutParams2.topMargin = UZCoreUtil.dipToPix(30);
			linearLayout.setLayoutParams(layoutParams2);
			relativeLayout.addView(linearLayout);

			TextView textView = new TextView(context);
			ViewStyle.setTextSize(textView, 16.0f);
			textView.setText("扫一扫");
			textView.setTextColor(0xff1c1c28);
			textView.setBackground(createButtonBackground());
			LinearLayout.LayoutParams libParams = new LinearLayout.LayoutParams(-1, UZCoreUtil.dipToPix(46));
			libParams.weight = 1.0f;
			textView.setGravity(17);
			textView.setLayoutParams(libParams);
			linearLayout.addView(textView);
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					animateOut();
					DebugDialog.this.showQrCode();
				}
			});

			TextView textView2 = new TextView(context);
			ViewStyle.setTextSize(textView2, 16.0f);
			textView2.setText("连接");
			textView2.setGravity(17);
			textView2.setTextColor(0xffffffff);
			textView2.setBackground(createRoundedBackground(23, 0xffff6759));
			LinearLayout.LayoutParams connectParams = new LinearLayout.LayoutParams(-1, UZCoreUtil.dipToPix(46));
			connectParams.leftMargin = UZCoreUtil.dipToPix(11);
			connectParams.weight = 1.0f;
			textView2.setLayoutParams(connectParams);
			linearLayout.addView(textView2);
			textView2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String ip = hostInput.getText().toString();
					String port = portInput.getText().toString();
					submitAddress(ip, port);
					animateOut();
				}
			});
		}

		private ShapeDrawable createButtonBackground() {
			int radius = UZCoreUtil.dipToPix(23);
			ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, new RectF(2, 2, 2f, 2f), new float[]{radius, radius, radius, radius, radius, radius, radius, radius}));
			shapeDrawable.getPaint().setColor(0xff60606d);
			return shapeDrawable;
		}

		public void setHost(String str) {
			hostInput.setText(str);
		}

		public boolean isAnimating() {
			return animating;
		}

		public void animateIn() {
			animating = true;
			Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 2, 0.5f, 2, 0.5f);
			animation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					animating = false;
				}
			});
			animation.setDuration(250);
			startAnimation(animation);
		}

		public void setPort(String str) {
			portInput.setText(str);
		}

		public void animateOut() {
			animating = true;
			Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 2, 0.5f, 2, 0.5f);
			animation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					hideLoading();
					UZCoreUtil.hideSoftKeyboard(getContext(), ConfigView.this);
					DebugDialog.this.dismiss();
					animating = false;
				}
			});
			animation.setDuration(150);
			animation.setInterpolator(new DecelerateInterpolator());
			startAnimation(animation);
		}
	}

}
