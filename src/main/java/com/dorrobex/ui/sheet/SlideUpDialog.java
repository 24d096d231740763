/*
 * A full-width dialog pinned to the bottom of the screen, whose SheetLayout content slides up when
 * shown and slides down before the dialog really closes. setContentView records the sheet and
 * sizes the window to the sheet's height. That call must come before show, dismiss or a back
 * press, since all of them use contentView. On back-key release the sheet's handleBack is called,
 * and every touch on the dialog is reported as handled.
 */
package com.dorrobex.ui.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class SlideUpDialog extends Dialog implements DialogInterface.OnShowListener {
	/**
	 * Sets no title and a transparent background so only the sheet draws, dims the screen behind
	 * it by 40%, ignores outside taps, and registers itself as the show listener that starts the
	 * enter animation.
	 */
	public SlideUpDialog(Context context) {	
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		this.setOnShowListener(this);
		
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			window.setDimAmount(0.4F);
		}
		
	}
	
	/**
	 * Moves the content vertically from one full parent height below its place (1.0) to its
	 * resting position (0.0) over 350 ms; X does not change.
	 */
	private Animation createEnterAnimation() {
		Animation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F,
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F);
		
		anim.setAnimationListener(new AnimationEndListener() {

			@Override
			public void onAnimationDone() {
			}
		});
		anim.setDuration(350L);
		return anim;
	}
	
	/**
	 * Forwards only the end callback. Start and repeat are final no-ops, so subclasses implement
	 * just onAnimationDone.
	 */
	abstract class AnimationEndListener implements Animation.AnimationListener {

		@Override
		public final void onAnimationEnd(Animation animation) {
			onAnimationDone();
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {}

		@Override
		public final void onAnimationStart(Animation animation) {}
		
		public abstract void onAnimationDone();
	}
	
	/**
	 * Moves from the resting position down by one parent height over 200 ms, decelerating.
	 */
	private Animation createExitAnimation() {
		Animation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 0.0F,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0F, TranslateAnimation.RELATIVE_TO_PARENT, 1.0F);
		
		
		anim.setAnimationListener(new AnimationEndListener() {

			@Override
			public void onAnimationDone() {
				// 退出动画结束后才真正关闭对话框
				SlideUpDialog.super.dismiss();
			}
		});
		anim.setDuration(200L);
		anim.setInterpolator(new DecelerateInterpolator());
		
		return anim;
	}
	
	public void updateWindowLayout() {
		Window window = getWindow();
		if(window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			// Reads contentView, so it must be called only after setContentView has stored the
			// sheet.
			params.height = contentView.getSheetHeight();
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(params);
		}
	}
	
	private SheetLayout contentView;

	@Override
	public void dismiss() {
		// Closing is deferred: the exit animation is posted to the sheet's thread, and the real
		// dismiss happens when the animation ends.
		contentView.post(new Runnable() {

			@Override
			public void run() {
				contentView.startAnimation(createExitAnimation());
			}});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the key down stops Dialog's default back handling from cancelling the
			// dialog; the back action happens on key up instead.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The sheet decides what back does; the dialog does not close here.
			contentView.handleBack();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Posted so the animation starts on the sheet's message queue after the dialog has been
		// shown.
		contentView.post(new Runnable() {

			@Override
			public void run() {
				contentView.startAnimation(createEnterAnimation());
			}});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is reported handled, so Dialog's default touch handling is skipped.
		return true;
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Throws ClassCastException for any view that is not a SheetLayout. The field is set
		// before updateWindowLayout reads it.
		contentView = (SheetLayout) view;
		updateWindowLayout();
	}
	
}
