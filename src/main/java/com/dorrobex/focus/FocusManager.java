/*
 * Tracks which registered view holds logical focus, by its dispatcher key, and sends "focus" and
 * "blur" events to the script side when that changes. Touches and platform focus-gain callbacks
 * both go through handleFocusGained, which moves focus to the new view, drops focus entirely, or
 * keeps the current one. Moving focus blurs the old key before focusing the new one. Each dispatch
 * sets the view's drawable and FocusableView state around the event. clearFocus resets the shared
 * fields, hands platform focus to the root view and hides the keyboard.
 */
package com.dorrobex.focus;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.core.AppContext;
import com.dorrobex.input.InputView;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.core.style.state.ViewStateSetter;
import com.evdavex.common.input.InputMethodHelper;

/**
 * 焦点事件管理器，用于更新焦点组件状态
 * 焦点获得或丢失时，向JS派发 focus/blur 事件
 */
public class FocusManager extends FocusBase implements View.OnFocusChangeListener {

    public FocusManager(AppContext context) {
        this.context = context;
        this.focusHelper = InputMethodHelper.get(context.getContext());
    }

    /**
     * 视图仍持有焦点时，派发 blur 事件并清除焦点
     */
    public void onFocusLost(View current) {
        // View.hasFocus is true when this view or a descendant has focus; otherwise nothing is
        // sent.
        if (!current.hasFocus()) {
            return;
        }
        EventDispatcher dispatcher = context.getRegistry().getDispatcher(current);
        String target = dispatcher != null ? dispatcher.getKey() : null;
        // Only views with a registered dispatcher get a blur; an unregistered view keeps its focus
        // untouched.
        if (target != null) {
            dispatchFocusEvent(target, false);
            clearFocus();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Platform focus loss is ignored here; blur events come only from switchFocus or
        // onFocusLost.
        if (hasFocus) {
            handleFocusGained(view);
        }
    }

    /**
     * 更新按下状态，触摸目标变化时更新焦点
     */
    @Override
    public boolean onTouch(View current, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Each new gesture empties the cache, so isFieldRequired re-checks the previous
                // view for this touch.
                focusedFlag = null;
                updateViewState(current, true, android.R.attr.state_pressed);
                break;
            }
            case MotionEvent.ACTION_UP: {
                updateViewState(current, false, android.R.attr.state_pressed);
                break;
            }
        }
        // Non-move events such as DOWN and UP pass through, and touchedView stops repeats: DOWN on
        // B after A runs handleFocusGained(B), then UP on B is skipped because touchedView is
        // already B.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            if (touchedView != current) {
                handleFocusGained(current);
            }
            touchedView = current;
        }
        // Returning false leaves the view's own touch handling running.
        return false; // 不拦截事件
    }

    private void applyFocusState(View view, FocusableView.FocusState state) {
        if (isFocusableView(view)) {
            ((FocusableView)view).setFocusState(state);
        }
    }

    private void updateViewState(View view, boolean focused, int state) {
        ViewStateSetter.setState(context, view, focused, state);
    }

    private void dispatchFocusEvent(String key, boolean gainFocus) {
        EventDispatcher dispatcher = context.getRegistry().findDispatcher(key);
        if (dispatcher == null) {
            return;
        }
        View view = context.getRegistry().getView(key, View.class);
        updateViewState(view, gainFocus, android.R.attr.state_focused);
        // GAINING or LOOSING is set only while the script event is dispatched, then reset to null
        // below.
        applyFocusState(view, gainFocus ? FocusableView.FocusState.GAINING : FocusableView.FocusState.LOOSING);
        EventDetail detail = new EventDetail();
        // The value is the TextView's text, or an empty string for any other view.
        detail.put("value", getViewText(view));
        dispatcher.dispatch(gainFocus ? "focus" : "blur", detail);
        applyFocusState(view, null);
    }

    private boolean isFieldRequired(String current) {
        View previous = findFocusedView();
        // The cache is filled once per cycle, only when the previous view is focusable and the key
        // differs. Example: the previous view is an InputView whose isHoldKeyboard is true, and a
        // different key is touched, so the flag becomes true.
        if (focusedFlag == null && isFocusableView(previous) && !current.equals(focusedKey)) {
            focusedFlag = previous instanceof InputView && ((InputView)previous).isHoldKeyboard();
        }
        return focusedFlag != null && focusedFlag;
    }

    private View findFocusedView() {
        return focusedKey != null ? context.getRegistry().getView(focusedKey, View.class) : null;
    }

    private void handleFocusGained(View view) {
        EventDispatcher dispatcher = context.getRegistry().getDispatcher(view);
        // Touching an unregistered view forgets the current focus without sending a blur.
        if (dispatcher == null) {
            focusedKey = null;
            focusedFlag = null;
            return;
        }
        String targetKey = dispatcher.getKey();
        boolean isTargetChanged = isFieldRequired(targetKey);
        View focusedView = findFocusedView();
        // The previous view is focusable and does not hold the keyboard, and the new view is not
        // focusable. switchFocus still blurs the old view and focuses the new one, then clearFocus
        // drops tracking and hides the keyboard.
        if (!isTargetChanged && isFocusableView(focusedView) && !isFocusableView(view)) {
            switchFocus(targetKey);
            clearFocus();//丢失焦点
            return;
        }
        // When the previous input holds the keyboard, a tap on a non-focusable view keeps the
        // current focus and sends no events.
        if (isTargetChanged && !isFocusableView(view)) {
            return;
        }
        switchFocus(targetKey);//切换焦点
        focusedKey = targetKey;
        focusedFlag = null;
    }

    private void switchFocus(String targetKey) {
        // Same key: no events. No previous key: only the focus event for the target. Different
        // key: blur the old, then focus the new.
        if (focusedKey == null || focusedKey.equals(targetKey)) {
            if (focusedKey != null) {
                return;//没变化
            }
        } else {
            dispatchFocusEvent(focusedKey, false);//前一控件focus丢失事件
        }
        dispatchFocusEvent(targetKey, true);//本次控件focus获得事件
    }

    private void clearFocus() {
        focusedKey = null;
        focusedFlag = null;
        // Requesting focus on the root takes platform focus away from any input field.
        context.getRootView().requestFocus();
        focusHelper.hideKeyboard(context.getRootView());
    }

    private boolean isFocusableView(View view) {
        return view instanceof FocusableView;
    }

    private String getViewText(View view) {
        if (view instanceof TextView) {
            return ((TextView)view).getText().toString();
        }
        return "";
    }

    private View touchedView;
    private String focusedKey; // 当前控件的唯一标识
    private Boolean focusedFlag; // 缓存：前一控件是否为保持键盘的输入框

    private final AppContext context;
    private InputMethodHelper focusHelper;
}
