/*
 * Lets the user drag this layout's content past its top or bottom edge to reveal a header or
 * footer indicator, then animates it back or holds it at a refresh offset. onInterceptTouchEvent
 * claims a vertical drag once the subclass checks allow it and sets pullingDown or pullingUp.
 * onTouchEvent then feeds damped finger deltas through pullHeader or pullFooter, and release goes
 * through finishPull. Every animation runs on one Scroller that computeScroll turns into scrollTo,
 * choosing the sign from whichever of pullingDown, pullingUp, refreshingHeader or refreshingFooter
 * is set. A pull down makes scrollY negative against a negative headerOffset, and a pull up makes
 * it positive against a positive footerOffset.
 */
package com.dorrobex.ui.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.dorrobex.core.AppContext;

public abstract class PullLayout extends PullBaseLayout {
	/**
	 * Static, so each constructor call overwrites it for all instances; it is compared against
	 * single move steps in onInterceptTouchEvent.
	 */
	private static int touchSlop;
	private RefreshHeader headerView;
	private RefreshHeader footerView;
	/**
	 * True while an animation started by startHeaderRefresh runs; computeScroll turns it into
	 * pullingDown when the Scroller stops.
	 */
	private boolean refreshingHeader;
	private boolean refreshingFooter;
	private boolean pullingDown;
	private boolean pullingUp;
	private int lastTouchY;
	private Scroller scroller;
	private boolean headerVisible;
	private boolean footerVisible;
	/**
	 * True while the view rests at a refresh offset after resetHeader or resetFooter; it blocks
	 * new pulls and refresh starts until finishRefresh or a state transition clears it.
	 */
	private boolean settling;
	/**
	 * Negative scroll position at which the header counts as pulled far enough, set to minus the
	 * pull height in attachHeader.
	 */
	private int headerOffset;
	private int footerOffset;
	// 0 = below the refresh offset, 1 = pulled past it
	private int headerState = 0;
	private int footerState = 0;
	private AppContext appContext;
	private boolean interactive;
	private int headerHeight;
	private int footerHeight;
	private Integer threshold;
	private boolean forceIntercept;
	/**
	 * 0 makes onScrollChanged report horizontal scrolling; the default 2, like any other value,
	 * reports vertical.
	 */
	private int scrollMode = 2;

	public PullLayout(Context context) {
		super(context);
		scroller = new Scroller(context, new DecelerateInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
	}

	public PullLayout(AppContext appContext) {
		this(appContext.getContext());
		this.appContext = appContext;
	}

	/**
	 * On release, a pull that did not reach its offset, or whose indicator is hidden, animates
	 * back to 0, and one that reached it settles at the offset; with headerOffset -100, scrollY
	 * -60 returns to top and scrollY -130 settles at -100.
	 */
	private void finishPull() {
		int curry = getScrollY();
		if (pullingDown) {
			if (!headerVisible || curry > headerOffset) {
				returnToTop();
			} else {
				resetHeader();
			}
		} else if (pullingUp) {
			if (!footerVisible || curry < footerOffset) {
				returnFromFooter();
			} else {
				resetFooter();
			}
		}
	}

	/**
	 * dy is raw finger movement, positive downward. Moving down scrolls by half of dy; moving back
	 * up scrolls by 0.7 of it but clamps at 0: with scrollY -10 and dy -20, delta is -14, remains
	 * is 4, and scrollBy(0, 10) lands on 0 without a state update.
	 */
	private void pullHeader(int dy) {
		int curry = getScrollY();
		int delta;
		// damp the finger movement, harder when pulling down than when pushing back
		if (dy > 0) {
			delta = (int) (dy * 0.5f);
		} else {
			delta = (int) (dy * 0.7f);
			int remains = curry - delta;
			if (remains >= 0) {
				scrollBy(0, -(delta + remains));
				return;
			}
		}
		scrollBy(0, -delta);
		// Passes the position from before this scroll.
		updateHeaderState(curry);
	}

	/**
	 * l is the scroll position and t the change from onScrollChanged. A negative position goes to
	 * the header and a positive one to the footer; at exactly 0 the sign of the change decides, so
	 * arriving at 0 from -5 (change 5) still goes to onHeaderScroll.
	 */
	private void dispatchScroll(int l, int t) {
		if (l == 0) {
			if (t > 0) {
				onHeaderScroll(l, t);
			} else {
				onFooterScroll(l, t);
			}
		} else {
			if (l < 0) {
				onHeaderScroll(l, t);
			} else {
				onFooterScroll(l, t);
			}
		}
	}

	private void setHeaderVisible(boolean headerVisible1) {
		this.headerVisible = headerVisible1;
		if (headerView != null) {
			View topper = (View) headerView;
			topper.setVisibility(headerVisible1 ? VISIBLE : GONE);
		}
	}

	/**
	 * Animates from scrollY to headerOffset and marks the layout settling; scrollY -150 with
	 * offset -100 gives a +50 scroll.
	 */
	private void resetHeader() {
		settling = true;
		setHeaderState(0); // reset.
		int curry = getScrollY();
		int height = headerOffset - curry;
		if (headerVisible) {
			headerView.notifyRefreshing();
		}
		scroller.startScroll(0, curry, 0, height);
		postInvalidate();
		onHeaderReset();
	}

	/**
	 * Mirror of pullHeader: moving up scrolls by half of dy toward positive scrollY, and moving
	 * back down scrolls by 0.7 of dy and clamps at 0 without a footer state update.
	 */
	private void pullFooter(int dy) {
		int curry = getScrollY();
		int delta;
		if (dy < 0) {
			delta = (int) (dy * 0.5f);
		} else {
			delta = (int) (dy * 0.7f);
			int remains = curry - delta;
			if (remains <= 0) {
				scrollBy(0, -(delta + remains));
				return;
			}
		}
		scrollBy(0, -delta);
		updateFooterState(curry);
	}

	private void setFooterVisible(boolean footerVisible1) {
		this.footerVisible = footerVisible1;
		if (footerView != null) {
			((View) footerView).setVisibility(footerVisible1 ? VISIBLE : GONE);
		}
	}

	private void resetFooter() {
		settling = true;
		setFooterState(0); // reset.
		int curry = getScrollY();
		int height = curry - footerOffset;
		if (footerVisible) {
			footerView.notifyRefreshing();
		}
		// The Scroller runs on negated values because computeScroll applies scrollTo(0, -currY)
		// while pullingUp; with scrollY 150 and footerOffset 100 it runs -150 to -100, so the view
		// scrolls from 150 to 100.
		scroller.startScroll(0, -curry, 0, height);
		postInvalidate();
		onFooterReset();
	}

	protected void onHeaderReset() {
	}

	protected void onFooterReset() {
	}

	/**
	 * Forwards every position to the header but notifies a state only on a transition: reaching
	 * headerOffset or beyond moves state 0 to 1 and clears settling, and going back above it moves
	 * 1 to 0.
	 */
	private void updateHeaderState(int curry) {
		if (!headerVisible) {
			return;
		}
		headerView.notifyPulling(curry);
		if (curry <= headerOffset && isHeaderState(0)) {
			headerView.notifyState(1);
			setHeaderState(1);
			if (settling) {
				settling = false;
			}
		} else if (curry > headerOffset && isHeaderState(1)) {
			headerView.notifyState(0);
			setHeaderState(0);
		}
	}

	/**
	 * Only the first call attaches anything; later calls are ignored. A null argument gets a
	 * RefreshFooter, given threshold if one was set. The view is added full width with a negative
	 * top margin equal to its height, so it sits above the visible area and shows only while
	 * scrollY is negative.
	 */
	private void attachHeader(RefreshHeader headerView1) {
		if (this.headerView == null) {
			if (headerView1 == null) {
				RefreshFooter footer = new RefreshFooter(appContext);
				if (threshold != null) {
					footer.setFooterBackground(threshold);
				}
				headerView1 = footer;
			}
			this.headerView = headerView1;
			int space = this.headerView.getPullHeight();
			if (space <= 0) {
				space = RefreshHeader.DEFAULT_HEADER_HEIGHT;
			}
			headerOffset = -space;
			int height = this.headerView.measureHeight();
			headerHeight = height > 0 ? height : space;
			LayoutParams lp = new LayoutParams(-1, headerHeight);
			lp.topMargin = -headerHeight;
			lp.gravity = Gravity.TOP;
			super.addView((View) this.headerView, lp);
			// State 2 from the indicator starts a header refresh and state 0 ends it; other states
			// are ignored.
			this.headerView.addListener(new RefreshStateListener() {

				@Override
				public void onStateChanged(int newState) {
					switch (newState) {
					case 2:
						startHeaderRefresh();
						break;
					case 0:
						finishRefresh(0);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	private boolean isHeaderState(int state1) {
		return headerState == state1;
	}

	private boolean isFooterState(int state1) {
		return footerState == state1;
	}

	private void clearSettling() {
		settling = false;
	}

	private void updateFooterState(int curry) {
		if (!footerVisible) {
			return;
		}
		footerView.notifyPulling(curry);
		if (curry <= footerOffset && isFooterState(0)) {
			footerView.notifyState(1);
			setFooterState(1);
			if (settling) {
				settling = false;
			}
		} else if (curry > footerOffset && isFooterState(1)) {
			footerView.notifyState(0);
			setFooterState(0);
		}
	}

	/**
	 * Mirror of attachHeader: a null argument gets a new RefreshHeaderView, and the view sits
	 * below the visible area through a negative bottom margin.
	 */
	private void attachFooter(RefreshHeader footerView) {
		if (this.footerView == null) {
			if (footerView == null) {
				footerView = new RefreshHeaderView(appContext, 1);
			}
			this.footerView = footerView;
			int space = this.footerView.getPullHeight();
			if (space <= 0) {
				space = RefreshHeader.DEFAULT_FOOTER_HEIGHT;
			}
			footerOffset = space;
			int height = this.footerView.measureHeight();
			footerHeight = height > 0 ? height : space;
			LayoutParams lp = new LayoutParams(-1, footerHeight);
			lp.bottomMargin = -footerHeight;
			lp.gravity = Gravity.BOTTOM;
			super.addView((View) this.footerView, lp);
			this.footerView.addListener(new RefreshStateListener() {

				@Override
				public void onStateChanged(int newState) {
					switch (newState) {
					case 2:
						startFooterRefresh();
						break;
					case 0:
						finishRefresh(1);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	private void returnToTop() {
		int curry = getScrollY();
		scroller.startScroll(0, curry, 0, 0 - curry);
		postInvalidate();
	}

	private void returnFromFooter() {
		int curry = getScrollY();
		// Runs the Scroller from -scrollY to 0, which computeScroll negates back while pullingUp,
		// so scrollY 80 animates to 0.
		scroller.startScroll(0, -curry, 0, curry);
		postInvalidate();
	}

	private void setHeaderState(int state) {
		this.headerState = state;
	}

	private void setFooterState(int state) {
		this.footerState = state;
	}

	/**
	 * Assumes the parent is a ViewGroup.
	 */
	private void enableClipping() {
		((ViewGroup) getParent()).setClipChildren(true);
	}

	protected abstract boolean canPullUp();

	public boolean isNormalMode() {
		return scrollMode == 0;
	}

	protected AppContext getAppContext() {
		return appContext;
	}

	/**
	 * A visible footer alone does not turn on touch handling.
	 */
	protected final boolean isInterceptable() {
		return forceIntercept || headerVisible;
	}

	public boolean isInteractive() {
		return interactive;
	}

	/**
	 * Starts only if no header refresh runs, the layout is not settling and the Scroller is idle.
	 * A hidden header is made visible through the flag alone, leaving the view's visibility
	 * unchanged. With headerOffset -100 the Scroller runs 0 to 150, shown as scrollY 0 to -150;
	 * when it stops, finishPull settles back at -100.
	 */
	public void startHeaderRefresh() {
		attachHeader(null);
		if (!refreshingHeader && !settling && scroller.isFinished()) {
			refreshingHeader = true;
			if (!headerVisible) {
				setForceIntercept(true);
				headerView.notifyFinish();
				headerVisible = true;
			}
			int space = (int) (-headerOffset * 1.5f);
			scroller.startScroll(0, 0, 0, space);
			postInvalidate();
		}
	}

	public void startFooterRefresh() {
		attachFooter(null);
		if (!refreshingFooter && !settling && scroller.isFinished()) {
			refreshingFooter = true;
			if (!footerVisible) {
				setForceIntercept(true);
				footerView.notifyFinish();
				footerVisible = true;
			}
			int space = (int) (footerOffset * 1.5f);
			scroller.startScroll(0, 0, 0, space);
			postInvalidate();
		}
	}

	protected void onPullDownStart() {
	}

	protected void onPullUpStart() {
	}

	/**
	 * Attaching is skipped if a header exists, but the header is still made visible.
	 */
	public final void setHeader(RefreshHeader view) {
		attachHeader(view);
		setHeaderVisible(true);
	}

	public final void setFooter(RefreshHeader view) {
		attachFooter(view);
		setFooterVisible(true);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#computeScroll()
	 */
	@Override
	public void computeScroll() {
		// While the Scroller runs, its Y maps to scrollY through the active flag, with pullingDown
		// taking precedence; only refresh animations report state. Once it stops, a finished
		// refresh is handed to finishPull as if the user had released a pull.
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			if (pullingDown) {
				scrollTo(0, currY);
			} else if (pullingUp) {
				scrollTo(0, -currY);
			} else if (refreshingHeader) {
				scrollTo(0, -currY);
				updateHeaderState(getScrollY());
			} else if (refreshingFooter) {
				scrollTo(0, currY);
				updateFooterState(getScrollY());
			}
			postInvalidate();
			// Reaching Y 0 ends a return to rest, so the pull flags are cleared.
			if (currY == 0) {
				pullingDown = false;
				pullingUp = false;
			}
		} else {
			if (refreshingHeader) {
				refreshingHeader = false;
				pullingDown = true;
				finishPull();
			}
			if (refreshingFooter) {
				refreshingFooter = false;
				pullingUp = true;
				finishPull();
			}
		}
	}

	protected abstract void onHeaderScroll(int l, int t);

	protected abstract void onModeChanged(int mode);

	protected abstract void onFooterScroll(int l, int t);

	protected abstract boolean canPullDown();

	protected void setForceIntercept(boolean forceIntercept1) {
		this.forceIntercept = forceIntercept1;
	}

	public void setInteractive(boolean interactive1) {
		this.interactive = interactive1;
	}

	/**
	 * Enabling builds a new RefreshFooter each time, but attachHeader keeps an already attached
	 * header.
	 */
	public final void setHeaderEnabled(boolean headerEnabled) {
		boolean enabled = false;
		if (headerEnabled) {
			RefreshFooter footer = new RefreshFooter(appContext);
			enabled = true;
			attachHeader(footer);
		}
		setHeaderVisible(enabled);
	}

	public final void setHeaderRefreshing(boolean isRefreshing) {
		if (isRefreshing) {
			startHeaderRefresh();
		} else {
			finishRefresh(0);
		}
	}

	public final void setScrollMode(int mode) {
		int old = scrollMode;
		scrollMode = mode;
		if (old != mode) {
			onModeChanged(mode);
		}
	}

	/**
	 * The first attachHeader call overwrites this value.
	 */
	public final void setHeaderOffset(int offset) {
		this.headerOffset = offset;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		enableClipping();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (!isInterceptable()) {
			return super.onInterceptTouchEvent(e);
		}
		int action = e.getAction();
		// Raw screen coordinates keep the finger position independent of this layout's own
		// scrolling.
		int touchy = (int) e.getRawY();
		boolean touching = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move is compared with the previous recorded one, so the single step must exceed
			// touchSlop. A claimed move returns before lastTouchY is updated, so onTouchEvent's
			// first move also covers this step.
			int delta = touchy - lastTouchY;
			boolean accept = Math.abs(delta) > touchSlop;
			touching = true;
			if (delta > 0 && accept) {
				if (canPullDown() && !settling) {
					pullingDown = true;
					onPullDownStart();
					return true;
				}
			} else if (delta < 0 && accept) {
				if (canPullUp() && !settling) {
					pullingUp = true;
					onPullUpStart();
					return true;
				}
			}
			break;
		default:
			break;
		}
		if (touching) {
			lastTouchY = touchy;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.view.View#onScrollChanged(int, int, int, int)
	 */
	@Override
	protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (isNormalMode()) {
			dispatchScroll(l, l - oldl);
		} else {
			dispatchScroll(t, t - oldt);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Once handling is on, every event is consumed; moves apply the delta since the previous
		// event to the active pull, and up, cancel and outside end it through finishPull.
		if (!isInterceptable()) {
			return super.onTouchEvent(e);
		}
		boolean touching = false;
		int tuchy = (int) e.getRawY();
		int action = e.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			touching = true;
			int delta = tuchy - lastTouchY;
			if (pullingDown) {
				pullHeader(delta);
			} else if (pullingUp) {
				pullFooter(delta);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			finishPull();
			break;
		case MotionEvent.ACTION_OUTSIDE:
			finishPull();
			break;
		case MotionEvent.ACTION_UP:
			finishPull();
			break;
		default:
			break;
		}
		if (touching) {
			lastTouchY = tuchy;
		}
		return true; // consume event.
	}

	/**
	 * Kept for a header created later, and applied now if the current header is a RefreshFooter.
	 */
	public final void setThreshold(int threshold) {
		this.threshold = threshold;
		if (headerView instanceof RefreshFooter) {
			((RefreshFooter) headerView).setFooterBackground(threshold);
		}
	}

	/**
	 * 0 selects the header; any other value the footer.
	 */
	public void finishRefresh(int direction) {
		if (direction == 0) {
			completeHeader();
		} else {
			completeFooter();
		}
	}

	private void completeFooter() {
		// Does nothing unless a refresh is held, so repeated calls are harmless.
		if (settling && footerVisible) {
			footerView.notifyReset();
			returnFromFooter();
			clearSettling();
			onFooterRefreshEnd();
		}
	}

	protected void onFooterRefreshEnd() {
	}

	private void completeHeader() {
		if (settling && headerVisible) {
			headerView.notifyReset();
			returnToTop();
			clearSettling();
			onHeaderRefreshEnd();
		}
	}

	protected void onHeaderRefreshEnd() {
	}

}
