/*
 * Compound view that, once inflated, adds its layout's children, centers them in a vertical column
 * and keeps a reference to the text view.
 */
package com.welrovan.theme.store.progress;

import com.welrovan.theme.R;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ColorLoadingTextView extends LinearLayout {
  private TextView textView;

  public ColorLoadingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    LayoutInflater.from(getContext()).inflate(R.layout.layout_color_loading_textview, this);
    textView = (TextView) findViewById(R.id.textview);

    setGravity(Gravity.CENTER);
    setOrientation(LinearLayout.VERTICAL);

    // Before Lollipop, a CircleProgressBar as first child makes the whole layout render in
    // software.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
        && getChildAt(0) instanceof CircleProgressBar) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }
}
