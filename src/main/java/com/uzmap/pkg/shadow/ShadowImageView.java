package com.uzmap.pkg.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.evdavex.core.view.LayoutDirectionUtil;

public class ShadowImageView extends ImageView {

	private int shadowSize;

	public ShadowImageView(Context context) {
		super(context);
		setBackgroundDrawable(initBackground());
	}

	private Drawable initBackground() {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		int radius = (int) (scale * 20 * 2);
		int shadowOffset = (int) (scale * 1.75F);
		int shadowOpacity = (int) (scale * 0);
		shadowSize = (int) (scale * 3.5F);

		ShapeDrawable defShapeDrawable;
		if (hasNativeElevation()) {
			defShapeDrawable = new ShapeDrawable(new OvalShape());
			LayoutDirectionUtil.setElevation(this, scale * 4);
		} else {
			ShadowShape defShape = new ShadowShape(shadowSize, radius);
			defShapeDrawable = new ShapeDrawable(defShape);
			setLayerType(View.LAYER_TYPE_SOFTWARE, defShapeDrawable.getPaint());
			defShapeDrawable.getPaint().setShadowLayer(shadowSize, shadowOpacity,
					shadowOffset, 0x1e000000);
			setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
		}
		defShapeDrawable.getPaint().setColor(0xffe5e5e5);

		ShapeDrawable pressedShapeDrawable;
		if (hasNativeElevation()) {
			pressedShapeDrawable = new ShapeDrawable(new OvalShape());
			LayoutDirectionUtil.setElevation(this, scale * 4);
		} else {
			ShadowShape pressedShape = new ShadowShape(shadowSize, radius);
			pressedShapeDrawable = new ShapeDrawable(pressedShape);
			setLayerType(View.LAYER_TYPE_SOFTWARE, pressedShapeDrawable.getPaint());
			pressedShapeDrawable.getPaint().setShadowLayer(shadowSize, shadowOpacity,
					shadowOffset, 0x1e000000);
			setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
		}
		pressedShapeDrawable.getPaint().setColor(0xff68c98f);

		StateListDrawable background = new StateListDrawable();
		background.addState(new int[]{android.R.attr.state_enabled}, pressedShapeDrawable);
		background.addState(new int[]{}, defShapeDrawable);
		return background;
	}

	private boolean hasNativeElevation() {
		return Build.VERSION.SDK_INT >= 21;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!hasNativeElevation()) {
			setMeasuredDimension(getMeasuredWidth() + shadowSize * 2,
					getMeasuredHeight() + shadowSize * 2);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		if (getBackground() instanceof ShapeDrawable) {
			((ShapeDrawable) getBackground()).getPaint().setColor(color);
		}
	}

	// Draws a gradient shadow ring behind the filled circle.
	private class ShadowShape extends OvalShape {

		private RadialGradient gradient;
		private Paint gradientPaint = new Paint();
		private int diameter;

		public ShadowShape(int shadowSize, int diameter) {
			ShadowImageView.this.shadowSize = shadowSize;
			this.diameter = diameter;
			gradient = new RadialGradient(this.diameter / 2, this.diameter / 2,
					ShadowImageView.this.shadowSize, new int[]{ 0x3D000000, Color.TRANSPARENT }, null,
					Shader.TileMode.CLAMP);
			gradientPaint.setShader(gradient);
		}

		@Override
		public void draw(Canvas canvas, Paint paint) {
			final int viewWidth = ShadowImageView.this.getWidth();
			final int viewHeight = ShadowImageView.this.getHeight();
			canvas.drawCircle(viewWidth / 2, viewHeight / 2,
					(this.diameter / 2) + ShadowImageView.this.shadowSize, gradientPaint);
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, this.diameter / 2, paint);
		}
	}
}
