/*
 * Shows a centered dialog in the CustomDialog style with the alert_dialog_panel layout, and
 * dismisses it whenever its window loses focus. setView makes the panel's custom frame visible and
 * adds the view to it, so each call adds another child.
 */
package com.welrovan.os14.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.R;

public class CustomAlertDialog extends Dialog{
	Context mContext;
	private View mContentView;

	public CustomAlertDialog(Context context) {
		super(context, R.style.CustomDialog);
		mContext=context;
		super.setContentView(R.layout.alert_dialog_panel);
		getWindow().getAttributes().gravity=Gravity.CENTER;
	}
	
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(!hasFocus){
			dismiss();
		}
	}
	@SuppressWarnings("deprecation")
	public void setView(View view){
		FrameLayout custom = (FrameLayout) findViewById(androidx.preference.R.id.custom);
		custom.setVisibility(View.VISIBLE);
		custom.addView(view);
		mContentView=view;
	}
	
}
