/* Stand-in for the "MaterialWidget" library's com.material.widget.Switch, which no registry serves:
   the framework switch (checked state, toggle, change listener). */
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
