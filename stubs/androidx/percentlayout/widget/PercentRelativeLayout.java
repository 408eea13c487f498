/* Stand-in for AndroidX PercentLayout's PercentRelativeLayout, which no registry here serves: a plain
   RelativeLayout (percentage attributes are not read; children use RelativeLayout.LayoutParams). */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    /**
     * Unlike the real class, there is no (Context) or (Context, AttributeSet) constructor.
     */
    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
