/*
 * Builds a horizontal strip of action items inside a focusable PopupWindow and places it against a
 * rectangle around the anchor. The constructor fixes the anchor, tag and listener. addItem appends
 * items, and a tap on an item dismisses the popup and then calls the listener. show measures the
 * strip and picks its position. Colour changes from updateBackgroundColor and setColorFilter are
 * applied to items already added and remembered for items added later.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup of actions (icon above label) shown next to a long-pressed view: above it when
 * there is room, otherwise below. Tapping an action closes the popup and reports the action id,
 * the anchor view and the tag given at creation to the listener.
 */
public class QuickAction {

    /**
     * Called after the popup has closed; view is the anchor given to the constructor, not the
     * tapped item, and tag is the constructor's tag.
     */
    public interface onActionListener {
        void onActionClick(QuickAction source, int actionId, View view, Object tag);
    }

    private final Context mContext;
    private final Object mTag;
    /**
     * Copied, so the caller can change its Rect afterwards without moving the popup; it must be in
     * the same coordinates that showAtLocation uses.
     */
    private final Rect mAnchorRect;
    private final View mAnchor;
    private final onActionListener mListener;
    private final LinearLayout mTrack;
    private final PopupWindow mPopup;
    private final GradientDrawable mBackground = new GradientDrawable();
    private int mTextColor = Color.BLACK;
    private int mIconColor = Color.BLACK;
    /**
     * Set by setColorFilter so that addItem also tints icons added after the colour was chosen.
     */
    private boolean mHasIconColor;

    /** True until the first action is added; an empty popup is not worth showing. */
    public boolean isEmpty = true;

    public QuickAction(Context context, Object tag, Rect anchorRect, View anchor, onActionListener listener) {
        mContext = context;
        mTag = tag;
        mAnchorRect = new Rect(anchorRect);
        mAnchor = anchor;
        mListener = listener;

        mTrack = new LinearLayout(context);
        mTrack.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(6);
        mTrack.setPadding(padding, padding, padding, padding);
        mBackground.setCornerRadius(dp(12));
        mTrack.setBackground(mBackground);
        // Applies the light colours before any item exists; addItem later reads mTextColor for
        // each new label.
        updateBackgroundColor(false);

        mPopup = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the focusable popup close on a touch outside it.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        mPopup.setElevation(dp(4));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /** Light popup with dark text, or dark popup with light text. */
    public void updateBackgroundColor(boolean dark) {
        mBackground.setColor(dark ? 0xF0303030 : 0xF5FFFFFF);
        mTextColor = dark ? Color.WHITE : 0xFF202020;
        // Existing items are found by the "label" tag that addItem sets, so items added before and
        // after this call end up with the same colour.
        for (int i = 0; i < mTrack.getChildCount(); i++) {
            View item = mTrack.getChildAt(i);
            TextView label = item.findViewWithTag("label");
            if (label != null) label.setTextColor(mTextColor);
        }
    }

    /** Tints the action icons, usually with the colour of the pressed app's icon. */
    public void setColorFilter(int color) {
        mIconColor = color;
        mHasIconColor = true;
        for (int i = 0; i < mTrack.getChildCount(); i++) {
            ImageView icon = mTrack.getChildAt(i).findViewWithTag("icon");
            if (icon != null) icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * actionId is handed back unchanged to the listener; iconRes and titleRes must name existing
     * resources, or loading them throws.
     */
    public void addItem(final int actionId, int iconRes, int titleRes) {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(8);
        item.setPadding(padding, padding, padding, padding);
        item.setMinimumWidth(dp(64));

        ImageView icon = new ImageView(mContext);
        icon.setTag("icon");
        Drawable d = mContext.getResources().getDrawable(iconRes);
        icon.setImageDrawable(d);
        if (mHasIconColor) {
            icon.setColorFilter(mIconColor, PorterDuff.Mode.SRC_IN);
        }
        item.addView(icon, new LinearLayout.LayoutParams(dp(28), dp(28)));

        TextView label = new TextView(mContext);
        label.setTag("label");
        label.setText(titleRes);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(mTextColor);
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(2);
        item.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        item.setClickable(true);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the popup is already closed when the listener
                // runs.
                dismiss();
                if (mListener != null) {
                    mListener.onActionClick(QuickAction.this, actionId, mAnchor, mTag);
                }
            }
        });
        mTrack.addView(item);
        isEmpty = false;
    }

    public void show() {
        // Nothing shows without items, without an anchor, or while the anchor has no window token,
        // that is, while it is not attached to a window.
        if (isEmpty || mAnchor == null || mAnchor.getWindowToken() == null) {
            return;
        }
        // Measures with no limits to learn the strip's natural size, which a WRAP_CONTENT popup
        // does not have before it is shown.
        mTrack.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mTrack.getMeasuredWidth();
        int height = mTrack.getMeasuredHeight();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int x = mAnchorRect.centerX() - width / 2;
        // Centres the popup on the anchor, then clamps it to the screen: with centre 100, width
        // 300 and a 1080-pixel screen, x is -50 and becomes 0.
        x = Math.max(0, Math.min(x, screenWidth - width));
        int y = mAnchorRect.top - height;
        // Goes above the anchor when it fits: with top 50 and height 120, y would be -70, so the
        // popup goes below, at the anchor's bottom.
        if (y < 0) {
            y = mAnchorRect.bottom;
        }
        mPopup.showAtLocation(mAnchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        // Does nothing when the popup is not showing, so both the item click and outside callers
        // can call it.
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }
}
