/*
 * Runs the first-launch terms screen. onFinishInflate finds the child views, sets what happens
 * when the go button's ripple finishes, and builds the detail text with Terms and Privacy links
 * that open in a browser. When go completes, the screen passes UMConfigure.init to TaskExecutor.
 * If Utilities.IS_IOS_LAUNCHER is set, it also shows the sidebar guide and starts
 * IOSGuideActivity. It then hides itself and clears the first-run flag. Last, a TaskExecutor task
 * reads how light the wallpaper is and writes matching icon, label, indicator and weather-icon
 * settings to SettingData. setLauncher must be called before go or either link is used.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.battery.view.RippleView;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AutoChangeColorUtil;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;
import com.umeng.commonsdk.UMConfigure;

import com.midelor.util.TaskExecutor;

public class LauncherLoadingTermsView extends RelativeLayout {

	private View logo;
	private RippleView go;
	private TextView title;
	private TextView detail;
	Activity mLauncher;
	/**
	 * Request code sent with the IOSGuideActivity start, so its result can be told apart from
	 * others.
	 */
	public static int REQUEST_CODE_SELECT_APPS = 1633;
	View brother;
	/**
	 * The given view is hidden as soon as it is set.
	 */
	public void setBrother(View v){
		brother = v;
		brother.setVisibility(GONE);
	}
	SlidingMenu mSlidingMenu;
	public void setSlidingMenuView(SlidingMenu menu){
		mSlidingMenu = menu;
	}
	public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		logo = findViewById(R.id.logo);
		go = (RippleView) findViewById(R.id.go);
		go.setScaleX(0.9f);
		go.setScaleY(0.9f);
		title = (TextView) findViewById(R.id.title);
		detail = (TextView) findViewById(R.id.detail);

		go.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				TaskExecutor.execute(()->{
			UMConfigure.init(mLauncher.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE,  null);
			});
				
				// Delay in ms before this view hides: 0 by default, or 500 when the guide activity
				// is started. That keeps the screen up while the guide opens with no transition.
				int e = 0;
				if (Utilities.IS_IOS_LAUNCHER) {
						// Casts mLauncher to Launcher, so when IS_IOS_LAUNCHER is set the activity
						// passed to setLauncher must be a Launcher.
						if(((Launcher)mLauncher).mSidebarGuide!=null){
							((Launcher)mLauncher).mSidebarGuide.setVisibility(VISIBLE);
						}

					Intent rectent = new Intent(mLauncher,IOSGuideActivity.class);
					mLauncher.startActivityForResult(rectent, REQUEST_CODE_SELECT_APPS);
					mLauncher.overridePendingTransition(0,0);
					e = 500;
				}

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setVisibility(GONE);
					}
				}, e);
				SettingData.setIsFirstRunWelcome(getContext(), false);
				// Pick icon and label colors from how light the current wallpaper is
				TaskExecutor.execute(new Runnable() {
					@Override
					public void run() {
						// Colors are picked only when auto color mode is on and night mode is off.
						if (SettingData.getColorModeAuto(getContext())
						    && !SettingData.getNightModeEnable(getContext())) {
						    Context mContext = getContext();
							try {
								WallpaperManager mWallpaperManager = WallpaperManager.getInstance(mContext);
								// If the drawable is not a BitmapDrawable, the cast throws. The
								// catch below then leaves mWallpaperPalette at its earlier value.
								BitmapDrawable mBitmapDrawable = (BitmapDrawable) mWallpaperManager.getDrawable();
								Bitmap mWallpaperBitmap = mBitmapDrawable.getBitmap();
								if (mWallpaperBitmap == null || mWallpaperBitmap.isRecycled()) {
									AutoChangeColorUtil.mWallpaperPalette = null;
								} else {
									AutoChangeColorUtil.mWallpaperPalette = Palette.from(mWallpaperBitmap).clearFilters().generate();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							Palette mPalette = AutoChangeColorUtil.mWallpaperPalette;
							if (mPalette != null) {
								// Only a super-light palette counts as light ("true"); super-dark
								// and in-between palettes both give "false".
								String tempWallpaperIsLight="";
								if(AutoChangeColorUtil.isSuperLight(mPalette)){
									tempWallpaperIsLight="true";
								}else if(AutoChangeColorUtil.isSuperDark(mPalette)){
									tempWallpaperIsLight="false";
								}else{
									tempWallpaperIsLight="false";
								}
								String oldwallpaperLgith= SettingData.getWallpaperIsLight(getContext());
								// Stops when the stored value equals the new one, so the settings
								// are rewritten only when lightness changes. A null stored value
								// always goes on.
								if(oldwallpaperLgith!=null&&oldwallpaperLgith.equals(tempWallpaperIsLight)){
									return;
								}
								// Both branches set the drawer style to "Dark". They differ in the
								// weather-icon flag and in using the drawer icon text color or the
								// default icon text color for the page indicator and desktop
								// labels.
								if(tempWallpaperIsLight.equals("true")){
									SettingData.setWeatherIcon(LauncherApplication.getContext(), true);
									SettingData.setPageIndicatorColor(getContext(), getResources().getColor(R.color.os14_themedrawerIconTextColor));
									SettingData.setDesktopIconLabelColor(getContext(), getResources().getColor(R.color.os14_themedrawerIconTextColor));
									SettingData.setDrawerBgColorStyle(getContext(), "Dark");
									SettingData.setWallpaperIsLight(getContext(), tempWallpaperIsLight);
								}else{
									SettingData.setWeatherIcon(LauncherApplication.getContext(), false);
									SettingData.setPageIndicatorColor(getContext(), getResources().getColor(R.color.os14_themeDefaultIconTextColor));
									SettingData.setDesktopIconLabelColor(getContext(), getResources().getColor(R.color.os14_themeDefaultIconTextColor));
									SettingData.setDrawerBgColorStyle(getContext(), "Dark");
									SettingData.setWallpaperIsLight(getContext(), tempWallpaperIsLight);
								}
							}
						}
					}

				});

			}
		});
		int start = 0;
		int end = 0;
		String s = getContext().getResources().getString(R.string.launcher_loading_term_big_content);
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s);
		// Only the first "Terms" is linked; end adds its 5 letters. The string must contain the
		// word, or indexOf gives -1 and setSpan gets a negative start.
		start = s.indexOf("Terms");
		end = start + 5;
		ClickableSpan  privacyClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				try{
					Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://app.example/terms-of-service/"));
					mLauncher.startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		};
		stringBuilder.setSpan(privacyClickableSpan,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new UnderlineSpan(),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Same for the first "Privacy", 7 letters long.
		start = s.indexOf("Privacy");
		end = start + 7;
		 privacyClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy-policy/"));
					mLauncher.startActivity(intent);
				}catch (Exception e){e.printStackTrace();}
			}
		};
		stringBuilder.setSpan(privacyClickableSpan,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new UnderlineSpan(),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod sends taps in the TextView to the clickable spans; without it the
		// links would not respond.
		detail.setMovementMethod(LinkMovementMethod.getInstance());
		detail.setText(stringBuilder);
	}

	/**
	 * Both the ripple handler and the link handlers use this activity.
	 */
	public void setLauncher(Activity launcher) {
		mLauncher = launcher;
	}

}
