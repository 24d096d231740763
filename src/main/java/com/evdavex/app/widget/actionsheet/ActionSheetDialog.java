/*
 * Shows a bottom-anchored action sheet: an optional message header, a scrollable list of item rows
 * and a separate cancel button, all built in the inner Content view. setData copies a DialogData
 * in and refreshes the header, cancel text and rows, and a style passed to setStyle before that
 * colours them. show and onShow slide the sheet up. Row clicks, the cancel button, back key,
 * outside touches and cancel() all go through dismissAnimated, which slides the sheet down, closes
 * it and only then reports the chosen index to the subclass through onItemClick.
 */
package com.evdavex.app.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dorrobex.base.util.DensityUtils;
import com.evdavex.LocalizedStrings;
import com.evdavex.core.app.ActivityUtils;
import com.evdavex.common.layout.LayoutUtils;
import com.evdavex.io.StringUtils;

import java.util.List;

/**
 * The shared animating flag is set from show until the slide-in ends and again during the
 * slide-out, and every dismissal path checks it, so input in those windows is ignored.
 */
public abstract class ActionSheetDialog extends Dialog implements DialogInterface.OnShowListener {

    // -------------------------------------------------------------------------
    // Members
    // -------------------------------------------------------------------------
    private DialogStyle style;

    /**
     * Starts as an empty DialogData so the cancel and back paths can read a cancel index before
     * setData is ever called.
     */
    private DialogData data;

    private Content contentView;

    private boolean animating;

    /**
     * Set to true in the constructor; when false, back and outside touches are swallowed instead
     * of dismissing.
     */
    private boolean cancelable;
    private Context context;

    // -------------------------------------------------------------------------
    // Constuctors
    // -------------------------------------------------------------------------
    public ActionSheetDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        cancelable = true;
        style = new DialogStyle();
        data = new DialogData();
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();

        // A transparent window background means only Content's own views are drawn over the dimmed
        // screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setDimAmount(0.4f);
        }
        setOnShowListener(this);
        setCanceledOnTouchOutside(false);
        // Created after style is assigned because the cancel button takes its colours from style
        // while it is being built.
        contentView = new Content(context);
        // Routes cancel() through the animated path so the subclass still gets onItemClick with
        // the cancel index.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissAnimated(data.getCancelIndex());
            }
        });
    }

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------
    private void animateOut(int which) {
        animating = true;
        final ActionSheetDialog self = this;
        // Moves from y offset 0 to 1.0 of the parent's height, i.e. slides the sheet straight down
        // out of view.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                1.0f);
        final int fWhich = which;
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Calls Dialog.dismiss directly, so the window closes only after the slide-out has
                // finished.
                ActionSheetDialog.super.dismiss();
                animating = false;
                // onItemClick is posted to the activity found from the context, so the subclass
                // runs after the dialog is already gone.
                ActivityUtils.getActivity(context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        self.onItemClick(self, fWhich);
                    }
                });
            }
        });
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        contentView.startAnimation(animation);
    }

    private void fillItems(LinearLayout layout) {
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        // The title, if any, is inserted at position 0 of data.items itself and gets the title
        // variant of ItemView, so row indices count the title too: with a title, the first real
        // item reports index 1 to onItemClick.
        final List<String> items = data.items;

        final boolean hasTitle = data.hasTitle();
        if (hasTitle) {
            items.add(0, data.title);
        }
        final boolean hasSubtitle = data.hasSubtitle();

        int count = items != null ? items.size() : 0;
        // Example with three rows and no subtitle: positions are 0, 1, 2 and top margins are 0,
        // spacing, spacing; a lone row gets position 0 because the first-row test wins over the
        // last-row test. With a subtitle the first row gets position 1 and a spacing margin.
        for (int i = 0, size = count, lastItemIndex = size - 1; i < size; i++) {
            String item = items.get(i);
            item = StringUtils.isEmpty((CharSequence) item) ? "" : item;
            // Position within the group: 0 first, 1 middle, 2 last
            int itemPosition = i == 0 && !hasSubtitle ?
                    0 : i == lastItemIndex ?
                    2 : 1;
            // Item margins to draw separators
            final int itemMargin = i == 0 && !hasSubtitle ? 0 : DialogStyle.itemSpacing;
            ItemView itemView;
            if (i == 0 && hasTitle) {
                itemView = new ItemView(getContext(), itemPosition, true);
            } else {
                itemView = new ItemView(getContext(), itemPosition, false);
            }
            final ItemView finalv = itemView;
            finalv.setIndex(i);
            finalv.setText(item);
            // Uses the style current at fill time, so setStyle must come before setData to affect
            // the rows.
            bindItem(itemView, style);
            LinearLayout.LayoutParams layoutParams = LayoutUtils.linearParams(-1, -2);
            // Each gap shows the list container's light gray rounded background through it.
            layoutParams.topMargin = itemMargin;
            itemView.setLayoutParams(layoutParams);
            layout.addView(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAnimated(finalv.getIndex());
                }
            });
        }
    }

    private void dismissAnimated(int which) {
        // Only the first dismissal request during or between animations counts; later clicks
        // cannot fire onItemClick twice.
        if (animating) {
            return;
        }

        animating = true;
        animateOut(which);
    }

    private static void bindItem(TitleView itemView, DialogStyle style) {
        itemView.setBackgroundColors(style.backgroundColor, style.backgroundColorPressed);
        itemView.setTextColors(style.textColor, style.textColorPressed);
    }

    public void updateMessage() {
        if (StringUtils.isEmpty((CharSequence) data.message)) {
            return;
        }
        contentView.setHeader(data.message);
    }

    public abstract void onItemClick(DialogInterface dialog, int which);

    /**
     * A null argument is ignored. Otherwise the dim is applied from the style, then header, cancel
     * text and rows are rebuilt from the new data.
     */
    public void setData(DialogData data) {
        if (data == null) {
            return;
        }
        applyDimAmount();
        this.data = data;
        updateMessage();
        updateSubtitle();
        updateItems();
    }

    public void setStyle(DialogStyle style) {
        this.style = style;
    }

    /**
     * Despite its name this updates the cancel button's text; an empty cancelText keeps the
     * current label.
     */
    public void updateSubtitle() {
        if (StringUtils.isEmpty((CharSequence) data.cancelText)) {
            return;
        }
        contentView.setCancelText(data.cancelText);
    }

    public void updateItems() {
        if (data.items == null) {
            return;
        }
        contentView.refreshItems();
    }

    public void applyDimAmount() {
        // Only the alpha of dimColor matters: an alpha of 102 gives 102 / 255 = 0.4, the same dim
        // the constructor sets.
        float dimAmount = (float) (Color.alpha(style.dimColor)) / 255.0f;
        getWindow().setDimAmount(dimAmount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is attached here rather than in the constructor, so it joins the window when the
        // dialog is first created.
        setContentView(contentView, LayoutUtils.viewGroupParams(-1, -2));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key on key down stops Dialog's own back handling from cancelling
        // without the animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (animating || !cancelable) {
                return true;
            } else {
                // The event still goes on to super after the dismissal has started.
                dismissAnimated(data.getCancelIndex());
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onShow(DialogInterface arg0) {
        // The sheet starts INVISIBLE and is made visible only here, right before sliding up from y
        // offset 1.0 to 0 over 350 ms, so it does not flash in its final place first.
        ActivityUtils.getActivity(context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

                animation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        animating = false;
                    }
                });

                animation.setDuration(350);
                contentView.setVisibility(View.VISIBLE);
                contentView.startAnimation(animation);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating || !cancelable) {
            return true;
        } else {
            dismissAnimated(data.getCancelIndex());
        }
        return true;
    }

    @Override
    public void show() {
        // Blocks dismissal until onShow's slide-in animation clears the flag.
        animating = true;
        super.show();

        if (contentView == null) {
            return;
        }

        // Pins the window to the bottom at full width and content height, and clears the decor
        // padding so the sheet reaches the screen edges.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(layoutParams);
    }

    /**
     * Lays out, top to bottom inside a padded vertical container: a header hidden until a message
     * arrives, a scroller holding the rows, and the cancel button.
     */
    private class Content extends RelativeLayout {

        // -------------------------------------------------------------------------
        // Members
        // -------------------------------------------------------------------------
        protected LinearLayout itemsContainer;

        protected TitleView header;

        protected CancelButton cancelButton;

        protected LinearLayout itemList;

        public Content(Context context) {
            super(context);
            setLayoutParams(LayoutUtils.matchParentParams());
            setVisibility(View.INVISIBLE);
            build(context);
        }

        private void build(Context context) {
            // Main view
            itemsContainer = new LinearLayout(context);
            itemsContainer.setOrientation(LinearLayout.VERTICAL);

            int padding = DialogStyle.padding;
            itemsContainer.setPadding(padding, padding, padding, padding);
            LayoutParams params = LayoutUtils.relativeParams(-1, -2);
            // -1 is RelativeLayout.TRUE, enabling the centre rule.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            itemsContainer.setLayoutParams(params);
            addView(itemsContainer);

            // Title
            header = new TitleView(context);
            header.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = LayoutUtils.linearParams(-1, -2);
            header.setLayoutParams(layoutParams);
            itemsContainer.addView(header);

            // Items scroller
            ScrollView scroller = new ScrollView(context);
            scroller.setFadingEdgeLength(1);
            LinearLayout.LayoutParams scrollerParams = LayoutUtils.linearParams(-1, -2);
            // Weight 1 lets the scroller take the leftover height, so a long list scrolls while
            // the header and cancel button keep their place.
            scrollerParams.weight = 1;
            scroller.setLayoutParams(scrollerParams);
            itemsContainer.addView(scroller);

            // Items
            itemList = new LinearLayout(context);
            itemList.setOrientation(LinearLayout.VERTICAL);
            Drawable shapeDrawable = DrawableUtils.createRoundedBackground(TitleView.cornerRadius,
                    Color.LTGRAY);
            itemList.setBackground(shapeDrawable);
            FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(-1, -2);
            itemList.setLayoutParams(itemParams);
            scroller.addView(itemList);

            // Cancel button
            cancelButton = new CancelButton(context);
            // The cancel button is a fixed 46 dp high with padding above and below it.
            LinearLayout.LayoutParams cancelParams = LayoutUtils.linearParams(-1, DensityUtils.dp2px(46));
            cancelParams.topMargin = DialogStyle.padding;
            cancelParams.bottomMargin = DialogStyle.padding;
            cancelButton.setLayoutParams(cancelParams);
            bindItem(cancelButton, style);
            itemsContainer.addView(cancelButton);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAnimated(data.getCancelIndex());
                }
            });
        }

        public void refreshItems() {
            fillItems(itemList);
        }

        public void setHeader(String text) {
            header.setText(text);
            // Colours are applied only the first time the header is shown; later calls change only
            // its text.
            if (header.getVisibility() != View.VISIBLE) {
                header.setBackgroundColor(style.titleBackgroundColor);
                header.setTextColor(style.textColor);
                header.setVisibility(View.VISIBLE);
            }
        }

        public void setCancelText(String text) {
            // An empty text falls back to the localized cancel label; colours are re-bound so a
            // style set after construction reaches the button.
            String cancelText = StringUtils.isEmpty((CharSequence) text) ? LocalizedStrings.cancelButton
                    : text;

            cancelButton.setText(cancelText);
            bindItem(cancelButton, style);
        }
    }
}
