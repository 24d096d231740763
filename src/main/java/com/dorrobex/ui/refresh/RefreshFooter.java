/*
 * Provides a pull-up footer that follows the refresh header lifecycle. Each notify callback runs
 * the base behavior first, then drives the inner FooterLayout. The layout builds a bottom-aligned
 * row: a centered column with a title and a last-update time, and to its left an icon frame
 * holding an arrow and an indeterminate progress bar. State 1 shows the release text and flips the
 * arrow up, and any other state shows the pull text and flips it back. Refreshing hides the arrow
 * and shows progress. Reset restores visibility, the time label and the default arrow.
 */
package com.dorrobex.ui.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.core.AppContext;
import com.dorrobex.ui.flex.FlexLayout;
import com.dorrobex.core.graphics.ColorUtils;
import com.dorrobex.core.util.ColorParser;
import com.dorrobex.core.util.DensityUtil;
import com.evdavex.LocalizedStrings;
import com.evdavex.common.util.DateUtils;
import com.evdavex.common.view.TextSizeUtils;

public class RefreshFooter extends RefreshHeaderView{

	private FooterLayout contentView;
	
	public RefreshFooter(AppContext ctx){
		super(ctx);
		// The content layout fills the whole footer, so its bottom-aligned row sits at the
		// footer's bottom edge.
		contentView = new FooterLayout(ctx.getContext());
		addView(contentView,new FlexLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
				, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
     * Get a default text representation of the date and time passed in.
     */
    public static String formatTime(long time) {
    	// When formatting throws, the stack trace is printed and an empty string is returned, so
    	// the time label keeps only its prefix instead of crashing.
    	try{
			return DateUtils.format(time);
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
    }
	
	@Override
	public void notifyReset(){
		super.notifyReset();
		contentView.showIdle();
	}
	
	@Override
	public void notifyState(int state){
		super.notifyState(state);
		// The state is forwarded unchanged; FooterLayout treats only 1 as the release state.
		contentView.setState(state);
	}
	
	@Override
	public void notifyRefreshing(){
		super.notifyRefreshing();
		contentView.showLoading();
	}
	
	@Override
	public void notifyPulling(int scrollValue){
		super.notifyPulling(scrollValue);
		contentView.onScroll(scrollValue);
	}
	
	@Override
	public void notifyFinish(){
		super.notifyFinish();
		// Finishing only restores visibility, the time label and the arrow drawable; texts and
		// progress are set again by the next state or reset call.
		contentView.reset();
	}
	
	/**
	 * Colors the inner content layout, which covers the footer because it matches the parent in
	 * both directions.
	 */
	public final void setFooterBackground(int color){
		contentView.setBackgroundColor(color);
	}
	
	class FooterLayout extends RelativeLayout {

        private TextView titleView;

        private ProgressBar progressBar;
        private ImageView arrowView;

		private RotateAnimation flipUp;

		private RotateAnimation flipDown;

		private String loadingText;

		private String releaseText;

		private String loadedText;

		/**
		 * Fixed id for the text column so the icon frame's LEFT_OF rule can anchor to it; it must
		 * not collide with other ids inside the inner layout.
		 */
		final int labelId = 273;
		
		private TextView timeView;
		
		private String customTime;
		
		/**
		 * Starts false so the constructor's setShowTime(true) passes the unchanged-value check and
		 * actually fills and shows the time label.
		 */
		private boolean showTime;
		
		/**
		 * Opaque ARGB color shared by the title and the time text.
		 */
		private int textColor = 0xFF6D8099;
		
		private int backgroundColor = ColorParser.DEFAULT_BACKGROUND;

        FooterLayout(Context context) {
            super(context);
            
            loadingText = LocalizedStrings.pullToRefreshHint;
            releaseText = LocalizedStrings.releaseToRefreshHint;
            loadedText  = LocalizedStrings.refreshingText;
            
            setFocusable(false);
            setBackgroundColor(backgroundColor);

            RelativeLayout inner = new RelativeLayout(context);
            inner.setFocusable(false);
            int p = DensityUtil.dpToPx(5);
            inner.setPadding(p, p, p, p);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            
            // -1 equals RelativeLayout.TRUE, which switches on verb rules that take no anchor
            // view.
            lp.addRule(ALIGN_PARENT_BOTTOM,-1);
            inner.setLayoutParams(lp);
            addView(inner);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setId(labelId);
            layout.setGravity(Gravity.CENTER);
            LayoutParams lp1 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp1.addRule(CENTER_IN_PARENT,-1);
            layout.setLayoutParams(lp1);
            inner.addView(layout);

            titleView = new TextView(context);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            titleView.setTextColor(textColor);
            titleView.setText(loadingText);
            TextSizeUtils.setTextSize(titleView, 16, false);
            layout.addView(titleView);

            timeView = new TextView(context);
            timeView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            timeView.setTextColor(textColor);
            TextSizeUtils.setTextSize(timeView, 12.8f, false);
            timeView.setVisibility(View.GONE);
            // Called while timeView is still GONE, this fills it with the current time and makes
            // it visible.
            setShowTime(true);
            layout.addView(timeView);

            RelativeLayout frameLayout = new RelativeLayout(context);
            final int iconDimen = DensityUtil.dpToPx(35);
            LayoutParams lp3 = new LayoutParams(iconDimen, iconDimen);
            lp3.rightMargin = DensityUtil.dpToPx(10);
            lp3.addRule(CENTER_VERTICAL,-1);
            // Places the 35dp icon frame vertically centered, just left of the text column with a
            // 10dp gap.
            lp3.addRule(LEFT_OF,labelId);
            
            frameLayout.setLayoutParams(lp3);
            inner.addView(frameLayout);

            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            int pv = DensityUtil.dpToPx(25);
            LayoutParams lp4 = new LayoutParams(pv, pv);
            lp4.addRule(CENTER_IN_PARENT,-1);
            progressBar.setLayoutParams(lp4);
            // Hidden until showLoading swaps it in for the arrow.
            progressBar.setVisibility(View.GONE);
            frameLayout.addView(progressBar);

            arrowView = new ImageView(context);
            LayoutParams lp2 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp2.addRule(CENTER_IN_PARENT,-1);
            arrowView.setLayoutParams(lp2);
            // Passing null loads the default arrow drawable.
            setArrowDrawable(null);
            frameLayout.addView(arrowView);
            /* flip up */
            flipUp = new RotateAnimation(0f, -180f, //
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, //
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            flipUp.setInterpolator(new AccelerateInterpolator());
            flipUp.setDuration(250);
            // fillAfter keeps the final rotation, so the arrow stays pointing up after the 250ms
            // flip ends.
            flipUp.setFillAfter(true);
            /* flip down */
            flipDown = new RotateAnimation(-180f, 0f, //
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, //
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            flipDown.setInterpolator(new AccelerateInterpolator());
            flipDown.setDuration(250);
            // Mirrors flipUp, rotating from -180 back to 0 around the arrow's center.
            flipDown.setFillAfter(true);
        }

        /**
         * A null argument falls back to the default arrow; if that is also null, the current image
         * is kept.
         */
        private void setArrowDrawable(final Drawable drawable) {
        	final Drawable newDrawable;
        	if(drawable == null){
        		newDrawable = ColorUtils.getArrowDrawable(getContext());
        	}
        	else{
        		newDrawable = drawable;
        	}
        	if(newDrawable != null){
        		arrowView.setImageDrawable(newDrawable);
        	}
        }
        
        private void setShowTime(boolean b) {
			// Repeated calls with the same value do nothing, so the timestamp is not refreshed
			// here; updateTime does that.
			if(showTime == b)return;
			showTime = b;
			if (showTime) {
				// The label is the localized last-update text, ": ", and the formatted current
				// time, unless customTime is set.
				timeView.setText(customTime != null?customTime:(LocalizedStrings.lastUpdateLabel
						+ ": " + RefreshFooter.formatTime(System.currentTimeMillis())));
				timeView.setVisibility(View.VISIBLE);
			} else {
				timeView.setVisibility(View.GONE);
			}
		}
        
        private void setArrowVisibility(final int visibility) {
            arrowView.setVisibility(visibility);
            if(visibility == View.GONE){
            	// Clearing the animation drops the kept rotation, so the arrow reappears in its
            	// unrotated pose.
            	arrowView.clearAnimation();
            }
        }
        
        private void updateTime(){
        	// Refreshes the timestamp only while the time label is shown.
        	if (showTime) {
				timeView.setText(customTime != null?customTime:(LocalizedStrings.lastUpdateLabel
						+ ": " + RefreshFooter.formatTime(System.currentTimeMillis())));
			}
        }

        // 1 flips the arrow up, 0 flips it back down
        private void startArrowAnimation(final int state) {
            // Cancels any running flip first, so the new one starts from its own start angle;
            // other values leave the arrow unrotated.
            arrowView.clearAnimation();
            switch (state) {
                case 1:
                	arrowView.startAnimation(flipUp);
                	break;
                case 0:
                	arrowView.startAnimation(flipDown);
                	break;
                default:
                	break;
            }
        }

        private void showPullText() {
            titleView.setText(loadingText);
            titleView.setVisibility(View.VISIBLE);
        }

        private void setProgressVisibility(final int visibility) {
            progressBar.setVisibility(visibility);
        }

        private void showReleaseText() {
            titleView.setText(releaseText);
            titleView.setVisibility(View.VISIBLE);
        }

        private void setTitleVisibility(final int visibility) {
            titleView.setVisibility(visibility);
        }

        private void showLoadedText() {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(loadedText);
        }
    
        public void showIdle() {
            setArrowVisibility(View.VISIBLE);
            setProgressVisibility(View.GONE);
            updateTime();
            showPullText();
        }

        /**
         * Every call shows the arrow, hides progress and restarts a flip. For example, state 1
         * shows the release text and plays flipUp, while state 0 or 2 shows the pull text and
         * plays flipDown from -180.
         */
        public void setState(final int state) {
        	setArrowVisibility(View.VISIBLE);
            setProgressVisibility(View.GONE);  
        	if(state == 1){
        		showReleaseText();
        		startArrowAnimation(state);
            }else{
            	showPullText();
            	startArrowAnimation(0);
            }
        }

        public void showLoading() {
            // Hiding the arrow also clears its rotation through setArrowVisibility.
            setArrowVisibility(View.GONE);
            setProgressVisibility(View.VISIBLE);
            setTitleVisibility(View.VISIBLE);
            showLoadedText();
            
        }

        public void onScroll(final int scrollValue) {
             
        }

        public void reset() {
            // Turns the time label back on only if it was off, makes the layout visible again and
            // restores the default arrow.
            setShowTime(true);
            setVisibility(View.VISIBLE);
            setArrowDrawable(null);
        }       
        
    }

}
