/* Stand-in for the vendored circular-reveal background view com.reveal.widget.RevealBackgroundView,
   which no registry serves: a plain View that draws its background; the launcher animates it with
   the framework's own reveal/alpha animators. */
package com.reveal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RevealBackgroundView extends View {

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
