/*
 * Works out how far a RecyclerView has scrolled from its top and passes that distance to the
 * wallpaper detail head behavior. Instead of adding up dy, each onScrolled call records the height
 * and top of the first attached child in an array that has two slots per adapter position. It then
 * adds up the stored heights of all positions above the first visible one. A position that has
 * never been seen keeps a height of 0, so the total is only as exact as the rows already scrolled
 * past. The behavior comes from getBehavior on the ScrollListenerProxy subclass.
 */
package com.welrovan.theme.store.view;

import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * View.OnScrollChangeListener exists only from API 23 on, which is why the class carries this
 * annotation.
 */
@RequiresApi(23)
public abstract class ScrollOffsetTracker extends RecyclerView.OnScrollListener implements View.OnScrollChangeListener {
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)  {

    }

    /** 在RecyclerView.addOnScrollListener的時候才会调用这个方法*/
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Two ints per position: slot 2p holds the row height and slot 2p+1 holds its top minus
        // the top padding. With no items, nothing is tracked.
        int totalCount = layoutManager.getItemCount() * 2;
        if (totalCount <= 0) {
            return;
        }
        if (this.itemHeights == null) {
            this.itemHeights = new int[totalCount];
        } else if (this.itemHeights != null && this.itemHeights.length < totalCount) {
            int[] newArray = new int[totalCount];

            int i = 0;
            int length = newArray.length;
            int copyIndex = 0;

            // Copies the old slots into the bigger array; the tail past the old length stays 0.
            while(i < length) {
                if (copyIndex < this.itemHeights.length) {
                    newArray[copyIndex] = this.itemHeights[copyIndex];
                }
                ++i;
                ++copyIndex;
            }
            this.itemHeights = newArray;
        }

        View firstChild = recyclerView.getChildAt(0);
        if (firstChild != null) {
            RecyclerView.LayoutManager childLayoutManager = recyclerView.getLayoutManager();
            int position;
            // For a staggered grid with two spans, the smaller of the two columns' first positions
            // is used. With one span, or with more than two, the first column's position is used.
            if(childLayoutManager instanceof StaggeredGridLayoutManager) {
                position = ((StaggeredGridLayoutManager)childLayoutManager).getSpanCount();
                if(position > 0) {
                    int[] firstPositions = new int[position];
                    ((StaggeredGridLayoutManager)childLayoutManager).findFirstVisibleItemPositions(firstPositions);
                    if(position == 1) {
                        position = firstPositions[0];
                    } else if(position == 2) {
                        position = Math.min(firstPositions[0], firstPositions[1]);
                    } else {
                        position = firstPositions[0];
                    }
                } else {
                    position = 0;
                }
            } else if(childLayoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager)childLayoutManager).findFirstVisibleItemPosition();
            } else {
                position = 0;
            }
            // The array holds at least 2 × itemCount slots, so index + 1 stays in bounds whenever
            // the position is below the item count.
            int index = position * 2;
            // With no visible item (-1), the method returns here, so the head
            // offset and scrollOffset keep their last values.
            if (index < 0) {
                return;
            }

            this.itemHeights[index] = firstChild.getHeight();
            // This value is 0 when the row sits flush with the padding and negative once the row
            // has scrolled partly off.
            this.itemHeights[index + 1] = firstChild.getTop() - recyclerView.getPaddingTop();
        }

        // The first visible position is looked up again the same way, and any other layout manager
        // leaves it at 0.
        int firstVisiblePosition = 0;
        RecyclerView.LayoutManager fvpLayoutManagerearson = recyclerView.getLayoutManager();
        if (fvpLayoutManagerearson instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManagerearson = (StaggeredGridLayoutManager)fvpLayoutManagerearson;
            int span = layoutManagerearson.getSpanCount();

            if(span > 0){
                int[] firstPositions = new int[span];
                layoutManagerearson.findFirstVisibleItemPositions(firstPositions);
                if(span == 1) {
                    firstVisiblePosition =  firstPositions[0];
                } else if(span == 2) {
                    firstVisiblePosition = Math.min(firstPositions[0], firstPositions[1]);
                } else {
                    firstVisiblePosition =  firstPositions[0];
                }
            } else {
                firstVisiblePosition = 0;
            }
        } else if (fvpLayoutManagerearson instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) fvpLayoutManagerearson).findFirstVisibleItemPosition();
        }

        int scrollHeight = 0;
        // Sums the stored heights of positions 0 to firstVisiblePosition - 1 and subtracts the top
        // stored for the first visible one. For position 3 this is slots 0, 2 and 4 minus slot 7.
        if (this.itemHeights != null && firstVisiblePosition >= 0) {
            if (firstVisiblePosition > 0) {
                int i = 0;

                while(true) {
                    int index1 = i * 2;
                    if (index1 < itemHeights.length) {
                        scrollHeight += itemHeights[index1];
                    }

                    if (i + 1 >= firstVisiblePosition) {
                        break;
                    }

                    ++i;
                }
            }

            // Example: positions 0 and 1 are stored as 300 high, and the first visible position is
            // 2 with a stored top of -120. The result is 300 + 300 - (-120) = 720 pixels scrolled.
            int index2 = firstVisiblePosition * 2 + 1;
            if (index2 < itemHeights.length) {
                scrollHeight -= itemHeights[index2];
            }
        }

        // This cast fails for any subclass other than
        // WallpaperDetailHeadBehavior.ScrollListenerProxy.
        WallpaperDetailHeadBehavior.applyScrollProgress(((WallpaperDetailHeadBehavior.ScrollListenerProxy) this).getBehavior(), scrollHeight);
        // The value passed on is also kept in scrollOffset. It is worked out again from
        // itemHeights on every call, not from this field.
        this.scrollOffset = scrollHeight;
    }

    private int scrollOffset;
    private int[] itemHeights;
}
