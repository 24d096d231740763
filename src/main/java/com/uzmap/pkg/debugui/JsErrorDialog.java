/*
 * Shows JavaScript error text in a top-anchored, undimmed dialog that slides down when shown and
 * slides up before it closes. showError must run before show(): onCreate installs the ErrorView it
 * builds as the content view, and show, appendMessage and dismissAnimated all use that view. The
 * animating flag blocks the back key while a slide is running, so a second close cannot start.
 * When the slide-out ends, the checkbox state is copied into the static ignoreErrors flag, which
 * isIgnoreErrors exposes.
 */
package com.uzmap.pkg.debugui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavex.LocalizedStrings;
import com.evdavex.util.icons.FontUtils;
import com.evdavex.io.StringUtils;
import com.evdavex.common.layout.LayoutUtils;
import com.uzmap.pkg.ui.system.VersionUtils;
import com.uzmap.pkg.uzcore.AppConfig;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.external.AnimationEndListener;
import com.uzmap.pkg.uzcore.external.StorageMode;
import com.uzmap.pkg.uzcore.external.ToastUtils;

public class JsErrorDialog extends Dialog {

	/**
	 * True from the start of a slide-in or slide-out until its end callback clears it.
	 */
	private boolean animating;
	private ErrorView errorView;
	/**
	 * backgroundColor fills the header and the idle close bar, and borderColor is the bar's
	 * pressed color.
	 */
	private int backgroundColor = 0xfff1f1f1;
	private int borderColor = 0xffe6e6e6;
	
	/**
	 * Static, so the choice is kept after this dialog is gone and applies to the whole process
	 * until a later close overwrites it.
	 */
	private static boolean ignoreErrors;

	public JsErrorDialog(Context context) {
		// The device-default light dialog theme is used; the frame is made transparent below so
		// only ErrorView's own colors show.
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// The window is pinned to the top at full width, so the slide animations move the panel in
		// and out through the top edge.
		window.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
		// Dim is removed in two ways: by setting the amount to zero on SDK 14 and above, and by
		// clearing the dim flag on every level.
		if (VersionUtils.sdkInt >= 14) {
			window.setDimAmount(0.0f);
		}
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// Touching outside does not close the dialog, so the close button or the back key must be
		// used, and both go through dismissAnimated.
		setCanceledOnTouchOutside(false);
	}
	
	public static final boolean isIgnoreErrors() {
		return ignoreErrors;
	}

	/**
	 * Builds a new ErrorView each time and seeds it with text, replacing any earlier view held in
	 * errorView.
	 */
	public void showError(Context context, String text) {
		errorView = new ErrorView(context);
		errorView.appendText(text);
	}

	public void appendMessage(String message) {
		// Null or empty messages are dropped, so no blank line is added.
		if (StringUtils.isEmpty(message)) {
			return;
		}
		errorView.appendText(message);
	}

	/**
	 * Moves errorView from its resting place up by a full parent height over 150 ms with
	 * deceleration. The real dismiss is deferred to the end callback, so the panel stays on screen
	 * while it slides away.
	 */
	public void dismissAnimated() {
		animating = true;
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f);
		
		animation.setAnimationListener(new AnimationEndListener() {
			
			@Override
			public void onAnimationEnd() {
				JsErrorDialog.super.dismiss();
				animating = false;
				// The checkbox is read only here, at the end of the slide. Whatever state it has
				// when the user closes decides the flag, and with no view the flag is false.
				ignoreErrors = errorView != null ? errorView.isIgnoreChecked() : false;
				
				if (ignoreErrors) {
					// The toast tells the user that errors will be shown again after a restart.
					ToastUtils.show("重启应用或杀掉进程后将再次提示");
				}
			}
		});
		
		animation.setDuration(150);
		animation.setInterpolator(new DecelerateInterpolator());
		
		errorView.startAnimation(animation);
	}

	/**
	 * StateListDrawable uses the first entry whose states match. The pressed entry must therefore
	 * come before the empty state set, which matches every state.
	 */
	protected StateListDrawable createButtonBackground() {
		GradientDrawable normal = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						backgroundColor, backgroundColor, backgroundColor,
						backgroundColor });
		GradientDrawable press = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						borderColor, borderColor, borderColor, borderColor });
		StateListDrawable listDrawable = new StateListDrawable();
		listDrawable.addState(new int[] { android.R.attr.state_pressed }, press);
		listDrawable.addState(new int[] {}, normal);
		return listDrawable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StorageMode.apply(errorView, 2);
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values: full width, with the height
		// fitted to the panel.
		setContentView(errorView,
				LayoutUtils.createParams(-1, -2));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key-down is consumed so the dialog's default cancel does not run. Closing is
		// handled on key-up instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// While a slide is running, further back presses are swallowed so dismissAnimated is
			// not started twice.
			if (animating) {
				return true;
			}

			dismissAnimated();
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void show() {
		// super.show comes first so onCreate has already placed errorView in the window before its
		// animation starts.
		super.show();

		if (errorView == null) {
			return;
		}

		animating = true;
		// Starts one parent-height above the rest position (fromY -1.0) and slides down to it (toY
		// 0) over 350 ms.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setAnimationListener(new AnimationEndListener() {

			@Override
			public void onAnimationEnd() {
				animating = false;
			}
		});
		animation.setDuration(350);

		errorView.startAnimation(animation);
	}

	/**
	 * Stacks four rows in a white column pinned to the top: a header, a 200 dp scroll area holding
	 * red message text, a bar with the close text centered and the checkbox at the left, and a
	 * thin gray line.
	 */
	private class ErrorView extends RelativeLayout {

		public ScrollView scrollView;
		public TextView messageText;
		private CheckBox ignoreCheckBox;
		
		public ErrorView(Context context) {
			super(context);
			setLayoutParams(LayoutUtils.createParams(-1, -1));
			buildLayout(context);
		}

		private void buildLayout(Context context) {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams params = LayoutUtils
					.createRelativeParams(-1, -2);
			// -1 here is RelativeLayout.TRUE, which turns the rule on.
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			linearLayout.setLayoutParams(params);
			addView(linearLayout);

			TextView headerText = new TextView(context);
			FontUtils.setTextSize(headerText, 18.0f);
			int padding = UZCoreUtil.dipToPix(5);
			headerText.setPadding(padding, padding, padding, padding);
			headerText.setText("Javascript Error");
			headerText.setTextColor(0xFF000000);
			headerText.setBackgroundColor(backgroundColor);
			headerText.setGravity(Gravity.CENTER);
			headerText.setLayoutParams(LayoutUtils.createLinearParams(-1, -2));
			linearLayout.addView(headerText);

			scrollView = new ScrollView(context);
			LinearLayout.LayoutParams linearLayoutParams = LayoutUtils
					.createLinearParams(-1,
							UZCoreUtil.dipToPix(200));
			scrollView.setLayoutParams(linearLayoutParams);

			messageText = new TextView(context);
			FontUtils.setTextSize(messageText, 15.0f);
			int pad = AppConfig.dp(10);
			messageText.setPadding(pad, pad, pad, pad);
			messageText.setTextColor(0xFFFF0000);
			scrollView.addView(messageText);

			linearLayout.addView(scrollView);

			FrameLayout buttonFrameLayout = new FrameLayout(context);
			buttonFrameLayout.setBackground(createButtonBackground());
			LayoutUtils.createLinearParams(-1, AppConfig.dp(40));
			linearLayout.addView(buttonFrameLayout);

			TextView buttonTextView = new TextView(context);
			FontUtils.setTextSize(buttonTextView, 18.0f);
			buttonTextView.setText(LocalizedStrings.fallbackCloseText);
			int paddingButton = UZCoreUtil.dipToPix(10);
			buttonTextView.setPadding(paddingButton, paddingButton,
					paddingButton, paddingButton);
			buttonTextView.setGravity(Gravity.CENTER);
			buttonTextView.setTextColor(Color.BLUE);
			FrameLayout.LayoutParams layoutParams2 = LayoutUtils
					.createFrameParams(-1, -2);
			layoutParams2.gravity = Gravity.CENTER;
			buttonTextView.setLayoutParams(layoutParams2);
			buttonFrameLayout.addView(buttonTextView);
			buttonTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissAnimated();
				}
			});
			
			ignoreCheckBox = new CheckBox(context);
			ignoreCheckBox.setText("运行期间\n不再提示");
			FontUtils.setTextSize(ignoreCheckBox, 12.0f);
			ignoreCheckBox.setGravity(Gravity.CENTER);
			
			// The checkbox wraps its width and matches the bar's height.
			FrameLayout.LayoutParams ignoreParams = LayoutUtils.createFrameParams(-2, -1);
			ignoreParams.gravity = Gravity.LEFT;
			ignoreCheckBox.setLayoutParams(ignoreParams);
			
			buttonFrameLayout.addView(ignoreCheckBox);

			ImageView bottomLine = new ImageView(context);
			bottomLine.setBackgroundColor(Color.LTGRAY);
			bottomLine.setLayoutParams(LayoutUtils.createLinearParams(-1, 2));
			linearLayout.addView(bottomLine);
		}

		/**
		 * Each call adds the text plus a newline to what is already shown. For example, appending
		 * "a" and then "b" to empty text gives "a\nb\n". The scroll is posted so it runs after
		 * layout has measured the new text; an immediate fullScroll would use the old height.
		 */
		public void appendText(String text) {
			CharSequence previousText = messageText.getText();
			String message = previousText.toString() + text + "\n";
			messageText.setText(message);

			post(new Runnable() {

				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
		
		public boolean isIgnoreChecked() {
			return ignoreCheckBox.isChecked();
		}
	}

}
