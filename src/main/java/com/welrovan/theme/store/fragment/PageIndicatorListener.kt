/*
 * Keeps page indicator dots in step with a ViewPager2. On each selection, the first
 * counter.element children of the fragment's pageIndicator are visited, and only the one at the
 * selected position is marked selected.
 */
package com.welrovan.theme.store.fragment

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

class PageIndicatorListener internal constructor(
    private val counter: Ref.IntRef,
    private val fragment: ThemePreviewConfigFragment
) : ViewPager2.OnPageChangeCallback() {
    public override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // counter is read by reference, so the count used is its value at selection time. Each
        // visited child must be an ImageView.
        for (i in 0 until counter.element) {
            val indicatorImage: ImageView = fragment.binding.pageIndicator.getChildAt(i) as ImageView
            indicatorImage.isSelected = (i == position)
        }
    }
}
