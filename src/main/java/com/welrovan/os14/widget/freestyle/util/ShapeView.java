/*
 * Lays out the adapter's views as a scaled shape inside this view group. setAdapter stores the
 * adapter and calls refreshViews, which rebuilds the children from getItem. onMeasure lets each
 * child take its own size. onLayout centres child i on the adapter's getPosition(i), converted
 * from screen-width units to this view's size through sizeRatio. The group never intercepts
 * touches, so the children's own listeners receive them.
 */
package com.welrovan.os14.widget.freestyle.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.widget.freestyle.FreeStyleWidgetView;

import java.util.ArrayList;
import java.util.List;

public class ShapeView extends ViewGroup {

    /**
     * Centre point of a child in screen-width pixel units, before ShapeView scales it.
     */
    public static class Point2 {
        public int xOffset;
        public int yOffset;

        public Point2(int xOffset, int yOffset) {
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }
    }

    public interface ShapeAdapter {
        int getColumnCount();

        int getItemCount();

        View getItem(int i);

        Point2 getPosition(int i);

        int getRowCount();

        void onItemSelected(int i);

        void setFreeStyleWidgetView(FreeStyleWidgetView freeStyleWidgetView);

        void setItemCount(int i);

        void setItems(List<FreeStyleAppInfo> list);

        void setShowTitle(boolean z);

        void setMode(int mode);

        int getSlotCount();

        int getLayoutId();
    }

    private ShapeAdapter adapter;
    private List<View> itemViews = new ArrayList<>();
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private float screenWidth = (float) getContext().getResources().getDisplayMetrics().widthPixels;
    private float shapeScale;
    private int layoutWidth;
    /**
     * Stays 0 until setSizeRatio is called; at 0 the scale and virtual size are 0, so every child
     * is centred in the view.
     */
    private float sizeRatio;

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run again after the adapter's items, count, mode or title flag change, because those
     * setters only store values.
     */
    public void refreshViews() {
        this.itemViews.clear();
        removeAllViews();
        if (this.adapter == null) {
            return;
        }
        for (int i = 0; i < this.adapter.getItemCount(); i++) {

            View item = this.adapter.getItem(i);
            // Null items are left out, so itemViews can hold fewer views than getItemCount.
            if (item != null) {
                this.itemViews.add(item);
                addView(item);
            }
        }
        invalidate();
    }

    public void setSizeRatio(float ratio) {
        this.sizeRatio = ratio;
    }

    public void setAdapter(ShapeAdapter adapter) {
        this.adapter = adapter;
        refreshViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches reach the children's listeners.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        layoutWidth = getWidth();

        // Adapter positions are in screen-width units; scale them to this view and center the shape.
        shapeScale = Math.min(getHeight(), layoutWidth) / screenWidth * sizeRatio;

        final ShapeAdapter shapeAdapter = this.adapter;
        if (shapeAdapter == null) {
            return;
        }
        for (int i = 0; i < this.itemViews.size(); i++) {
            View child = this.itemViews.get(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (shapeAdapter != null) {
                Point2 point = shapeAdapter.getPosition(i);
                // Example: screen 1080, this view 540x600, ratio 1: scale 0.5, virtualWidth 540,
                // margins 0 across and 30 down; point (540, 108) becomes centre x 270 and y 54 +
                // 30, and the child's top is raised by half its height.
                int virtualWidth = (int) Math.min(((float) getWidth()) * this.sizeRatio, ((float) getHeight()) * this.sizeRatio);
                int cwidth = (int) (point.xOffset * this.shapeScale) + ((int) ((((float) getWidth()) - ((float) virtualWidth)) / 2.0f));
                int cheight = (int) (point.yOffset * this.shapeScale) + ((int) ((((float) getHeight()) - ((float) virtualWidth)) / 2.0f)) - (height / 2);
                child.layout(cwidth - (width / 2), cheight, (cwidth - (width / 2)) + width, height + cheight);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero spec has the UNSPECIFIED mode, so each child takes its preferred size, while this
        // view takes the full size offered.
        measureChildren(0, 0);
        setMeasuredDimension(width, height);
    }
}
