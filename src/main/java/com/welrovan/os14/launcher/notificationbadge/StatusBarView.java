/*
 * A launcher status-bar row that mirrors device state as icons: wifi and mobile network type,
 * ringer mode, headset, Bluetooth, signal strength, location, airplane mode and battery, plus a
 * strip of notification icons. onFinishInflate looks up the child views and reads the night-mode
 * setting. onAttachedToWindow calls notificationBar to register broadcast receivers and a
 * PhoneStateListener, joins BatteryObserved and pads the signal icon past a top display cutout,
 * and onDetachedFromWindow undoes these through unregisterStatusBar. Receivers redraw icons,
 * mostly through post, and updateStatusColorMode repaints every icon in the palette held in
 * mDarkMode. dispatchTouchEvent consumes all touches and turns vertical drags into pulls of the
 * OverlayService notification or control center panels, or into a search launch.
 */
package com.welrovan.os14.launcher.notificationbadge;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.DigitalClock;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.BatteryObserved;
import com.welrovan.os14.notificationtoolbar.OverlayService;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BatteryObserver so that onBatteryChange receives level updates. It assumes its
 * context is a Launcher, because onFinishInflate casts to it.
 */
public class StatusBarView extends LinearLayout implements BatteryObserved.BatteryObserver {
    /**
     * Both are set on ACTION_DOWN from the horizontal touch zone. The left two-fifths set isLeft,
     * the middle fifth sets mMidSwipe, and the right two-fifths clear both.
     */
    private boolean isLeft;
    private boolean mMidSwipe;
    /**
     * Child views found in onFinishInflate. Any of them may be null if the layout lacks it, so
     * most code tests for null before use.
     */
    ImageView mSignalIv;
    ImageView mAirPlaneIv;
    ImageView mLocation;
    DigitalClock mTime;
    ImageView mHeadPhoneIv;
    ImageView mBlueTooth;
    ImageView mWifiImageView;
    View mMobileData;
    TextView mBatteryTv;
    ImageView mBatteryIv;
    ImageView mSoundImageView;
    Launcher mLauncher;
    /**
     * Selects the dark or light drawable for each icon. It is seeded from the night-mode setting
     * in onFinishInflate and replaced by updateStatusColorMode.
     */
    boolean mDarkMode;
    /**
     * Non-null only while registered. notificationBar registers a receiver only when this is null,
     * and unregisterStatusBar clears it again.
     */
    private NotificationAccessibilityBroadcastReceiver notificationAccessibilityBroadcastReceiver = null;
    /**
     * Package names in the order their icons were added, newest at index 0. It is created in
     * notificationBar only when notifications are shown, and only the accessibility receiver reads
     * it.
     */
    private List<String> notificationAccessibilityPkgList = null;
    /**
     * Last battery percentage. It stays 100 until the first onBatteryChange call.
     */
    int levelBattery = 100;
    /**
     * Charging flag from onBatteryChange. When true, showBattery picks a charging drawable instead
     * of the plain one.
     */
    private boolean isBoonBattery = false;
    /**
     * Written by wifiObserver before it decides on the mobile label, so a connected wifi hides
     * that label.
     */
    private boolean mWifiConnect = false;
    /**
     * When this layout exists, showBattery uses its eight-band icon scheme, and notification icons
     * are inserted into it.
     */
    LinearLayout mNotificationLayout;
    /**
     * Kept so that unregisterStatusBar can stop it with LISTEN_NONE and then null it.
     */
    private PhoneStateListener mPhoneStateListener;

    /**
     * Registered for CONNECTIVITY_CHANGE. Each broadcast re-queries wifi and the cellular network
     * type instead of reading intent extras, then toggles the wifi icon and the mobile-data label.
     */
    private BroadcastReceiver wifiObserver = new BroadcastReceiver() {

        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent == null) {
                return;
            }
            if (paramIntent.getAction() == null) {
                return;
            }
            try {
                // "connectivity" is the Context.CONNECTIVITY_SERVICE name, and type 1 is
                // ConnectivityManager.TYPE_WIFI. If the NetworkInfo is null, the exception is
                // swallowed and both the wifi icon and mWifiConnect keep their old state.
                ConnectivityManager localConnectivityManager = (ConnectivityManager) StatusBarView.this.getContext().getSystemService("connectivity");
                NetworkInfo localNetworkInfo = localConnectivityManager.getNetworkInfo(1);
                if (localNetworkInfo.isConnected()) {
                    StatusBarView.this.mWifiImageView.setVisibility(VISIBLE);
                    if (StatusBarView.this.mDarkMode) {
                        StatusBarView.this.mWifiImageView.setImageResource(2131231726);
                    } else {
                        StatusBarView.this.mWifiImageView.setImageResource(2131231727);
                    }
                    mWifiConnect = true;
                } else {
                    StatusBarView.this.mWifiImageView.setVisibility(GONE);
                    mWifiConnect = false;
                }
            } catch (Exception e) {
            }

            Context ccdContext = StatusBarView.this.getContext();
            String networkMode = "";
            // If the telephony call throws before the preset, networkMode stays empty, and the
            // mobile label is hidden below.
            try {
                TelephonyManager stateListener = ((TelephonyManager) ccdContext.getSystemService(Context.TELEPHONY_SERVICE));
                int networkType = stateListener.getNetworkType();
                // Default network mode
                networkMode = "LTE";
                // Only the 2G types listed map to "E". For example, NETWORK_TYPE_GPRS gives "E",
                // while NETWORK_TYPE_UMTS or any other type keeps "LTE".
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        networkMode = "E";
                        break;
                }
            } catch (Exception e) {

            }
            // The label shows only without wifi. For example, with wifi connected it is GONE
            // whatever the cellular type.
            if (!TextUtils.isEmpty(networkMode) && !mWifiConnect) {
                StatusBarView.this.mMobileData.setVisibility(VISIBLE);
                // mMobileData may be a TextView or an ImageView. Only the text form gets these
                // letters; the image form gets a signal drawable from the phone listener.
                if (mMobileData instanceof TextView) {
                    ((TextView) StatusBarView.this.mMobileData).setText(networkMode);
                }
            } else {
                StatusBarView.this.mMobileData.setVisibility(GONE);
            }

        }
    };
    /**
     * Registered only when mSoundImageView exists. It reads the current ringer mode from
     * AudioManager rather than the intent: normal hides the icon, vibrate and silent show their
     * own drawables, and any other value leaves the icon as it is.
     */
    private BroadcastReceiver sroundStatue = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mSoundImageView == null) {
                return;
            }
            AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int volume = am.getRingerMode();
            switch (volume) {
                case AudioManager.RINGER_MODE_NORMAL:
                    mSoundImageView.setVisibility(GONE);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    mSoundImageView.setImageResource(2131232771);
                    mSoundImageView.setVisibility(VISIBLE);
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    mSoundImageView.setImageResource(2131232812);
                    mSoundImageView.setVisibility(VISIBLE);
                    break;
            }
        }
    };


    /**
     * The constructors only forward to LinearLayout. View lookup happens in onFinishInflate, and
     * registration happens on attach.
     */
    public StatusBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Registers every state source, then calls updateStatusColorMode to paint icons from their
     * current state. Location and airplane mode have no receiver here. It runs inside a try in
     * onAttachedToWindow, so an exception part-way leaves later registrations and the initial
     * paint undone.
     */
    private void notificationBar() {
        // Wifi is registered unconditionally, while the ringer, headset and Bluetooth receivers
        // depend on their views. unregisterStatusBar tests the same views.
        CommonUtils.registerActionReceiver("android.net.conn.CONNECTIVITY_CHANGE", this.getContext(), wifiObserver);
        if (mSoundImageView != null)
            CommonUtils.registerActionReceiver("android.media.RINGER_MODE_CHANGED", this.getContext(), sroundStatue);

        if (mHeadPhoneIv != null) {
            try {
                this.getContext().registerReceiver(mHeadSetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
            } catch (Exception e) {
            }
        }
        if (mBlueTooth != null) {
            try {
                this.getContext().registerReceiver(this.mBlueToothReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
            } catch (Exception e) {
            }
        }

        // The listener is stored in mPhoneStateListener as it is registered, which is how
        // unregisterStatusBar can find it later.
        TelephonyManager stateListener = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE));
        stateListener.listen(mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // With a signal ImageView, the strength goes to the bar icon. Without one, the
                // else branch draws it into mMobileData when that is an ImageView.
                if (mSignalIv != null) {
                    // On Marshmallow and later, getLevel's 0–4 maps to 2, 9, 19, 29 and 39, so
                    // each level lands in its own band of the 3/10/20/30 thresholds used when
                    // drawing. For example, level 3 becomes 29, which is the ≥20 band. Any other
                    // value becomes -1, which gets the weakest icon.
                    if (Utilities.ATLEAST_MARSHMALLOW) {
                        int level = 0;
                        // If getLevel throws, level stays 0, which maps to 2 and so to the weakest
                        // icon.
                        try {
                            level = signalStrength.getLevel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (level == 0) {
                            signalStrengthLevel = 2;
                        } else if (level == 1) {
                            signalStrengthLevel = 9;
                        } else if (level == 2) {
                            signalStrengthLevel = 19;
                        } else if (level == 3) {
                            signalStrengthLevel = 29;
                        } else if (level == 4) {
                            signalStrengthLevel = 39;

                        } else {
                            signalStrengthLevel = -1;
                        }
                    } else {
                        // Older releases use the raw GSM ASU against the same thresholds. For
                        // example, ASU 25 falls in the ≥20 band, and the unknown value 99 falls in
                        // the top band.
                        signalStrengthLevel = signalStrength.getGsmSignalStrength();
                    }
                    // Drawing is posted and reads signalStrengthLevel when it runs, so the newest
                    // value wins. The same five-band ladder is repeated in updateStatusColorMode
                    // for palette changes.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ImageView imageView = mSignalIv;
                            if (imageView != null) {
                                try {
                                    int mLevelSignal = signalStrengthLevel;
                                    // Light and dark palettes each have five drawables, chosen by
                                    // the same thresholds of 30, 20, 10 and 3.
                                    if (!mDarkMode) {
                                        if (mLevelSignal >= 30) {
                                            imageView.setImageResource(2131231725);
                                        } else if (mLevelSignal >= 20) {
                                            imageView.setImageResource(2131231723);
                                        } else if (mLevelSignal >= 10) {
                                            imageView.setImageResource(2131231721);
                                        } else if (mLevelSignal >= 3) {
                                            imageView.setImageResource(2131231719);
                                        } else {
                                            imageView.setImageResource(2131231717);
                                        }
                                    } else {
                                        if (mLevelSignal >= 30) {
                                            imageView.setImageResource(2131231724);
                                        } else if (mLevelSignal >= 20) {
                                            imageView.setImageResource(2131231722);
                                        } else if (mLevelSignal >= 10) {
                                            imageView.setImageResource(2131231720);
                                        } else if (mLevelSignal >= 3) {
                                            imageView.setImageResource(2131231718);
                                        } else {
                                            imageView.setImageResource(2131231716);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    // Converts ASU to dBm as -113 + 2·ASU. For example, ASU 10 gives -93, which is
                    // above -95 and at or below -84, so it gets the second-strongest drawable.
                    int ccdSignal = -113 + 2 * signalStrength.getGsmSignalStrength();
                    // The four ranges, above -84, (-95, -84], (-102, -95] and at most -102, cover
                    // every integer, so phoneLevel is always assigned here.
                    if (ccdSignal > -84) {
                        phoneLevel = 2131232776;
                    } else if (ccdSignal <= -84 && ccdSignal > -95) {
                        phoneLevel = 2131232775;
                    } else if (ccdSignal <= -95 && ccdSignal > -102) {
                        phoneLevel = 2131232774;
                    } else if (ccdSignal <= -102) {
                        phoneLevel = 2131232773;
                    }

                    String oper = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
                    // An empty or missing operator name overrides the strength band with a
                    // separate drawable.
                    if (oper == null || oper.length() == 0 ||
                            ccdSignal == 0) {
                        phoneLevel = 2131232772;
                    }
                    if (mMobileData instanceof ImageView) {
                        ((ImageView) mMobileData).setImageResource(phoneLevel);
                    }
                }

            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CALL_STATE);

        // Notification icons are tracked only when the launcher shows notifications and the
        // release is KitKat or later. The list is recreated on every call, but the receiver is
        // registered only once until unregisterStatusBar clears it.
        if (mLauncher.isShowNotification && Utilities.ATLEAST_KITKAT) {
            notificationAccessibilityPkgList = new ArrayList<String>();
            if (notificationAccessibilityBroadcastReceiver == null) {
                Context context = this.getContext();
                Handler mHandler = new Handler();
                notificationAccessibilityBroadcastReceiver = new NotificationAccessibilityBroadcastReceiver();
                // The action is prefixed with this package's name, and onReceive rebuilds the same
                // string to check the action again.
                String notificationChangeActionStr = this.getContext().getPackageName() + ".accessibility.CHANGE_NOTIFICATION";
                IntentFilter intentFilter = new IntentFilter(notificationChangeActionStr);
                this.getContext().registerReceiver(notificationAccessibilityBroadcastReceiver, intentFilter);
            }
        }
        updateStatusColorMode(mDarkMode);
    }

    /**
     * Keeps notificationAccessibilityPkgList in step with the launcher handler through message
     * 3001. A removal carries the removed index in arg1, and an addition carries the icon bitmap
     * in obj with arg1 set to -1.
     */
    private class NotificationAccessibilityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String notificationChangeActionStr = context.getPackageName() + ".accessibility.CHANGE_NOTIFICATION";

            if (intent != null && notificationChangeActionStr.equals(intent.getAction())) {
                int i, size;
                // The clean flag chooses removal over addition. Broadcasts with no package, or
                // with the package "android", are ignored entirely.
                boolean remove = intent.getBooleanExtra("extra_notification_icon_clean", false);
                String packageName = intent.getStringExtra("extra_notification_package");
                if (packageName != null && !packageName.equals("android")) {
                    int notificationIconId = intent.getIntExtra("extra_notification_icon_id", -1);

                    // Removal finds the first index of the package and sends nothing if it is
                    // absent. For example, with the list [b, a], removing "a" sends arg1 = 1.
                    if (remove) {
                        size = notificationAccessibilityPkgList.size();
                        i = -1;
                        if (size != 0) {
                            for (int index = 0; index < size; index++) {
                                String str1 = notificationAccessibilityPkgList.get(index);
                                if (str1 != null && str1.equals(packageName)) {
                                    i = index;
                                    break;
                                }
                            }
                        }

                        if (i != -1) {
                            notificationAccessibilityPkgList.remove(i);
                            Message message = mLauncher.mHandler.obtainMessage(3001);
                            message.arg1 = i;
                            // Every change is queued in order, so the handler sees each add and
                            // removal.
                            mLauncher.mHandler.sendMessage(message);
                        }
                    } else {
                        // An addition for a package already in the list returns at once, so each
                        // package appears at most once.
                        size = notificationAccessibilityPkgList.size();
                        if (size != 0) {
                            for (i = 0; i < size; i++) {
                                String str1 = (String) notificationAccessibilityPkgList.get(i);
                                if (str1 != null && str1.equals(packageName)) {
                                    return;
                                }
                            }
                        }

                        // The message is obtained up front but sent only if a usable bitmap is
                        // found. Without an icon id, or with a non-bitmap icon, nothing is
                        // recorded or sent.
                        Message message = mLauncher.mHandler.obtainMessage(3001);

                        // The package is recorded only when a message is sent and a view is
                        // added, so the list and the layout hold the same count.
                        if (notificationIconId != -1) {
                            try {
                                // The icon is resolved through the LauncherAppState icon cache by
                                // package and icon id. Only BitmapDrawable results that are not
                                // recycled are used, and exceptions drop the notification
                                // silently.
                                Drawable fullResIcon = LauncherAppState.getInstance().getIconCache().getFullResIcon(packageName, notificationIconId);
                                Bitmap bitmap = null;
                                if (fullResIcon instanceof BitmapDrawable) {
                                    bitmap = ((BitmapDrawable) fullResIcon).getBitmap();
                                }
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    final Bitmap bitmap2 = bitmap;
                                    message.obj = bitmap2;
                                    message.arg1 = -1;

                                    // Inserted at the front, the same end that
                                    // addNotificationCloneBitmap adds views to.
                                    notificationAccessibilityPkgList.add(0, packageName);
                                    mLauncher.mHandler.sendMessage(message);
                                }

                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the battery drawable from levelBattery, isBoonBattery and mDarkMode, using one of
     * two schemes depending on whether mNotificationLayout exists, then refreshes the percentage
     * text. It is called from onBatteryChange and from updateStatusColorMode.
     */
    private void showBattery() {
        int mLevelBattery = this.levelBattery;
        if (mNotificationLayout != null) {
            int res = 0;
            // The bands are 0, 1–15, 16–28, 29–43, 44–57, 58–71, 72–85 and above 85. For example,
            // 50 falls in 44–57. This scheme ignores mDarkMode.
            if (mLevelBattery == 0) {
                res = 2131231666;
            } else if (mLevelBattery > 0 && mLevelBattery <= 15) {
                res = 2131231668;
            } else if (mLevelBattery > 15 && mLevelBattery <= 28) {
                res = 2131231669;
            } else if (mLevelBattery > 28 && mLevelBattery <= 43) {
                res = 2131231670;
            } else if (mLevelBattery > 43 && mLevelBattery <= 57) {
                res = 2131231671;
            } else if (mLevelBattery > 57 && mLevelBattery <= 71) {
                res = 2131231672;
            } else if (mLevelBattery > 71 && mLevelBattery <= 85) {
                res = 2131231673;
            } else if (mLevelBattery > 85) {
                res = 2131231667;
            }
            // res stays 0 only for a negative level, and then the icon is left unchanged.
            if (res != 0) {
                // The charging variants follow the plain ones by 8 entries
                if (isBoonBattery) {
                    res += 8;
                }
                mBatteryIv.setImageResource(res);
            }
        } else {
            // The second scheme shows a single charging drawable whatever the level. Otherwise it
            // uses five bands per palette: ≤20, ≤40, ≤60, ≤80 and the preset default above 80. For
            // example, 75 picks the ≤80 drawable.
            int resBattery = 0;
            if (isBoonBattery) {
                resBattery = 2131231400;
            } else {
                if (mDarkMode) {
                    resBattery = 2131231401;
                    if (mLevelBattery <= 20) {
                        resBattery = 2131231403;
                    } else if (mLevelBattery <= 40) {
                        resBattery = 2131231405;
                    } else if (mLevelBattery <= 60) {
                        resBattery = 2131231407;
                    } else if (mLevelBattery <= 80) {
                        resBattery = 2131231409;
                    }
                } else {
                    resBattery = 2131231399;
                    if (mLevelBattery <= 20) {
                        resBattery = 2131231402;
                    } else if (mLevelBattery <= 40) {
                        resBattery = 2131231404;
                    } else if (mLevelBattery <= 60) {
                        resBattery = 2131231406;
                    } else if (mLevelBattery <= 80) {
                        resBattery = 2131231408;
                    }
                }
            }
            mBatteryIv.setImageResource(resBattery);
        }
        if (mBatteryTv != null) {
            // The text view, when present, is refreshed with the level and "%" in both schemes.
            CommonUtils.setTextViewValue(mLevelBattery, "%", mBatteryTv);
        }
    }


    /**
     * Inflates one icon view per notification and inserts it at index 0, so the newest icon is
     * first. It does nothing when the layout has no notification strip.
     */
    public void addNotificationCloneBitmap(Bitmap bitmap) {
        if (mNotificationLayout == null) {
            return;
        }
        String message = "addNotificationCloneBitmap: " + bitmap;
        View view = LayoutInflater.from(getContext()).inflate(2131493434, null);
        final ImageView imageView = view.findViewById(2131298213);
        imageView.setImageBitmap(bitmap);
        mNotificationLayout.addView(view, 0);
        mNotificationLayout.requestLayout();
    }

    /**
     * Raw screen coordinates from ACTION_DOWN. maxY holds the largest raw Y seen while moving and
     * is reset on both down and up.
     */
    private float mDownX;
    private float mDownY;
    private float maxY;

    /**
     * Overrides dispatch without calling super, so child views never receive touches and
     * onTouchEvent is never reached. Every event returns true, which keeps the whole gesture here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = ev.getX();
                // The view's width is compared with the raw screen X. For example, with a width of
                // 1080, x ≤ 432 is left, x ≤ 648 is middle, and the rest is right.
                if (ev.getRawX() <= getWidth() / 5f * 2f) {
                    isLeft = true;
                    mMidSwipe = false;
                } else {
                    if (ev.getRawX() <= getWidth() / 5f * 3f) {
                        isLeft = false;
                        mMidSwipe = true;
                    } else {
                        isLeft = false;
                        mMidSwipe = false;
                    }
                }
                maxY = 0f;
                mDownY = ev.getRawY();
                mDownX = ev.getRawX();
            }
            break;
            // dY is positive when dragging down. A panel is placed at -height + dY so it follows
            // the finger: with a height of 800 and a dY of 200, its translation is -600.
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getRawY();
                float dY = currentY - mDownY;
                if (maxY < currentY) {
                    maxY = currentY;
                }
                if (Utilities.ATLEAST_KITKAT && OverlayService.sInstance != null) {
                    if (isLeft) {
                        if (OverlayService.sInstance.notificationCenterView == null) {
                            break;
                        }
                        if (OverlayService.sInstance.notificationCenterView.getVisibility() != View.VISIBLE) {
                            OverlayService.sInstance.notificationCenterView.setVisibility(View.VISIBLE);
                        }
                        OverlayService.sInstance.notificationCenterView.setTranslationY(-OverlayService.sInstance.notificationCenterView.getHeight() + dY);
                    } else {
                        // A middle drag moves no panel. Its only effect is the search check on
                        // ACTION_UP.
                        if (mMidSwipe) {
                            return true;
                        }
                        if (OverlayService.sInstance.controlCenterView == null) {
                            break;
                        }
                        // The control center is pulled only when the launcher setting for it is
                        // enabled.
                        if (!SettingData.getLauncherControlCenterEnable(getContext())) {
                            break;
                        }
                        if (OverlayService.sInstance.controlCenterView.getVisibility() != View.VISIBLE) {
                            OverlayService.sInstance.controlCenterView.setVisibility(View.VISIBLE);
                        }
                        OverlayService.sInstance.controlCenterView.setTranslationY(-OverlayService.sInstance.controlCenterView.getHeight() + dY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP: {
                float dispalyY = ev.getRawY() - mDownY;
                float dispalyX = ev.getRawX() - mDownX;

                // Launches search when a middle drag goes down more than twice the bar height
                // while drifting sideways less than one bar height. For example, with a 60px bar,
                // it needs dY > 120 and |dX| < 60.
                if (mMidSwipe && (dispalyY > getHeight() * 2 && (Math.abs(dispalyX) < getHeight()))) {
                    SearchActivity.launchSearch(getContext(), false, false);
                    mMidSwipe = false;
                }
                if (Utilities.ATLEAST_KITKAT && OverlayService.sInstance != null) {
                    // Each visible panel is settled on release. The call gets false when the panel
                    // is still at least three-quarters above its open position, or when maxY minus
                    // the release's view-local Y is at least an eighth of its height; otherwise it
                    // gets true. For example, with a height of 800, a translation of -600 or less
                    // takes the false path.
                    if (OverlayService.sInstance.controlCenterView != null && OverlayService.sInstance.controlCenterView.getVisibility() == View.VISIBLE) {
                        if (OverlayService.sInstance.controlCenterView.getTranslationY() <= -OverlayService.sInstance.controlCenterView.getHeight() / 4f * 3f
                                || (maxY - ev.getY() >= OverlayService.sInstance.controlCenterView.getHeight() / 8f)) {
                            OverlayService.sInstance.controlCenterView.slidePanel(false);
                        } else {
                            OverlayService.sInstance.controlCenterView.slidePanel(true);
                        }
                    }
                    if (OverlayService.sInstance.notificationCenterView != null && OverlayService.sInstance.notificationCenterView.getVisibility() == View.VISIBLE) {
                        if (OverlayService.sInstance.notificationCenterView.getTranslationY() <= -OverlayService.sInstance.notificationCenterView.getHeight() / 4f * 3f
                                || (maxY - ev.getY() >= OverlayService.sInstance.notificationCenterView.getHeight() / 8f)) {
                            OverlayService.sInstance.notificationCenterView.animateShow(false);
                        } else {
                            OverlayService.sInstance.notificationCenterView.animateShow(true);
                        }
                    }
                }
                maxY = 0f;
            }
        }
        return true;
    }

    /**
     * Each setup step has its own try, so a failure in one does not stop the others.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            notificationBar();
        } catch (Exception e) {

        }
        try {
            // Add statusbar listener.
            BatteryObserved.getBatteryObserved(mLauncher).addListener(this);
            // The listener is added before BatteryObserved registers its receiver.
            BatteryObserved.getBatteryObserved(mLauncher).registerReceiver();
        } catch (Exception e) {

        }
        // Display cutouts exist only from P. Catching Error as well as Exception also absorbs
        // linkage errors from cutout methods a device's release may lack.
        if (Utilities.ATLEAST_P) {
            try {
                DisplayCutout cutout = mLauncher.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {

                    Rect rectLeft = cutout.getBoundingRectLeft();
                    Rect rectTop = cutout.getBoundingRectTop();

                    // A top cutout touching the left edge widens the signal icon's left margin,
                    // and one starting further right sets its right margin. The margin is 8 /
                    // (densityDpi/160) + cutout width: at 480 dpi with a 100px cutout, 8/3 + 100
                    // truncates to 102.
                    if (rectTop.left == 0 && rectTop.right > 0) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSignalIv.getLayoutParams();
                        float cutoutWidth = rectTop.width();
                        lp.leftMargin = (int) (8 / (mLauncher.getResources().getDisplayMetrics().densityDpi / 160f) + cutoutWidth);
                    }
                    if (rectTop.left > 0 && rectTop.right > 0) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSignalIv.getLayoutParams();
                        float cutoutWidth = rectTop.width();
                        lp.rightMargin = (int) (8 / (mLauncher.getResources().getDisplayMetrics().densityDpi / 160f) + cutoutWidth);
                    }
                }
            } catch (Exception | Error e) {

            }
        }
    }

    @Override
    public void onBatteryChange(int value, int pluggedType) {
        levelBattery = value;
        // BatteryObserved passes the battery status: 2 is BatteryManager.BATTERY_STATUS_CHARGING.
        isBoonBattery = pluggedType == 2;
        showBattery();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            unregisterStatusBar();
        } catch (Exception e) {

        }
        try {
            // Remove statusbar listener.
            BatteryObserved.getBatteryObserved(mLauncher).removeListener(this);
        } catch (Exception e) {

        }
    }

    /**
     * The last mapped signal value, shared by both signal-drawing runnables. It is 0 until the
     * first callback, which draws the weakest icon.
     */
    int signalStrengthLevel;
    /**
     * Drawable chosen by the dBm bands for an image-form mobile-data view.
     */
    int phoneLevel;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLauncher = (Launcher) getContext();
        mSignalIv = findViewById(2131298208);
        mAirPlaneIv = findViewById(2131298202);
        mLocation = findViewById(2131298207);
        mTime = findViewById(R.id.time);
        mHeadPhoneIv = findViewById(2131298206);
        mBlueTooth = findViewById(2131298204);
        mWifiImageView = findViewById(2131298209);
        mMobileData = findViewById(2131298205);
        mBatteryTv = findViewById(2131298211);
        mBatteryIv = findViewById(2131298203);
        mSoundImageView = findViewById(2131298199);
        mNotificationLayout = findViewById(2131298198);
        mDarkMode = SettingData.getNightModeEnable(mLauncher);
    }

    /**
     * Removes the icon at a given index, newest first. Positions at or beyond the child count are
     * ignored.
     */
    public void removeNotificationCloneBitmap(int position) {
        if (mNotificationLayout != null && mNotificationLayout.getChildCount() > position) {
            mNotificationLayout.removeViewAt(position);
        }
    }

    /**
     * Each unregister has its own try, because Android throws IllegalArgumentException for a
     * receiver that is not registered, such as the ringer receiver when it was never added.
     */
    public void unregisterStatusBar() {
        if (wifiObserver != null) {
            try {
                this.getContext().unregisterReceiver(wifiObserver);
            } catch (Exception ex) {

            }
        }

        if (sroundStatue != null) {
            try {
                this.getContext().unregisterReceiver(sroundStatue);
            } catch (Exception ex) {

            }
        }
        if (mHeadPhoneIv != null) {
            try {
                this.getContext().unregisterReceiver(this.mHeadSetReceiver);
            } catch (Exception e) {
            }
        }
        if (this.mBlueTooth != null) {
            try {
                this.getContext().unregisterReceiver(this.mBlueToothReceiver);
            } catch (Exception e) {
            }
        }
        // LISTEN_NONE stops the callbacks, and nulling the field makes repeat calls skip this
        // step.
        if (mPhoneStateListener != null) {
            ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
        // Clearing the field lets the next notificationBar register a fresh receiver.
        if (mLauncher.isShowNotification && this.notificationAccessibilityBroadcastReceiver != null) {
            this.getContext().unregisterReceiver(this.notificationAccessibilityBroadcastReceiver);
            this.notificationAccessibilityBroadcastReceiver = null;
        }

    }

    // Headset plug state: 0 unplugged, 1 plugged
    int headphoneState = 0;
    /**
     * Stores the plug "state" extra, or -1 when it is missing, in headphoneState, then posts the
     * icon update. Only 1 shows the icon. updateStatusColorMode reads the same field when
     * repainting.
     */
    private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {

        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent == null) {
                return;
            }
            if (paramIntent.getAction() == null) {
                return;
            }
            if (paramIntent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                try {
                    headphoneState = paramIntent.getIntExtra("state", -1);
                    StatusBarView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mHeadPhoneIv != null) {
                                    if (headphoneState != 1)
                                        mHeadPhoneIv.setVisibility(View.GONE);
                                    else {
                                        mHeadPhoneIv.setVisibility(VISIBLE);
                                        if (mDarkMode) {
                                            mHeadPhoneIv.setImageResource(2131231490);
                                        } else {
                                            mHeadPhoneIv.setImageResource(2131231489);
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                } catch (Exception e) {

                }
            }
        }
    };
    /**
     * Ignores the broadcast's extras and re-queries the default adapter on the UI thread. Without
     * an adapter, Bluetooth counts as off and the icon is hidden.
     */
    private BroadcastReceiver mBlueToothReceiver = new BroadcastReceiver() {

        public void onReceive(Context paramContext, Intent paramIntent) {
            if (TextUtils.equals(paramIntent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
                StatusBarView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        Context localContext = StatusBarView.this.getContext();
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        boolean i = bluetoothAdapter == null ? false : bluetoothAdapter.isEnabled();
                        if (mBlueTooth != null)
                            if (i) {
                                if (mDarkMode) {
                                    mBlueTooth.setImageResource(2131231415);
                                } else {
                                    mBlueTooth.setImageResource(2131231413);
                                }
                                mBlueTooth.setVisibility(VISIBLE);
                            } else {
                                mBlueTooth.setVisibility(View.GONE);
                            }
                    }
                });
            }
        }

    };

    /**
     * Stores the palette and posts seven redraw tasks, each of which re-reads its own state. The
     * posted tasks run later on the view's queue, so mDarkMode is already updated when they run.
     */
    public void updateStatusColorMode(boolean inNightMode) {
        mDarkMode = inNightMode;
        post(new Runnable() {
            @Override
            public void run() {
                showBattery();
                // Night mode uses translucent black text, and day mode uses opaque white, for the
                // clock, the battery percentage and a text-form mobile label.
                if (inNightMode) {
                    if (mTime != null)
                        mTime.setTextColor(0xB3000000);
                    if (mBatteryTv != null)
                        mBatteryTv.setTextColor(0xB3000000);
                    if (mMobileData != null) {
                        if (mMobileData instanceof TextView) {
                            ((TextView) mMobileData).setTextColor(0xB3000000);
                        }
                    }
                } else {
                    if (mTime != null)
                        mTime.setTextColor(0xFFFFFFFF);
                    if (mBatteryTv != null)
                        mBatteryTv.setTextColor(0xFFFFFFFF);
                    if (mMobileData != null) {
                        if (mMobileData instanceof TextView) {
                            ((TextView) mMobileData).setTextColor(0xFFFFFFFF);
                        }
                    }
                }
            }
        });

        // The same five-band signal ladder as the phone listener, redrawn here from the stored
        // signalStrengthLevel.
        post(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = mSignalIv;
                if (imageView != null) {
                    try {
                        int mLevelSignal = signalStrengthLevel;
                        if (!mDarkMode) {
                            if (mLevelSignal >= 30) {
                                imageView.setImageResource(2131231725);
                            } else if (mLevelSignal >= 20) {
                                imageView.setImageResource(2131231723);
                            } else if (mLevelSignal >= 10) {
                                imageView.setImageResource(2131231721);
                            } else if (mLevelSignal >= 3) {
                                imageView.setImageResource(2131231719);
                            } else {
                                imageView.setImageResource(2131231717);
                            }
                        } else {
                            if (mLevelSignal >= 30) {
                                imageView.setImageResource(2131231724);
                            } else if (mLevelSignal >= 20) {
                                imageView.setImageResource(2131231722);
                            } else if (mLevelSignal >= 10) {
                                imageView.setImageResource(2131231720);
                            } else if (mLevelSignal >= 3) {
                                imageView.setImageResource(2131231718);
                            } else {
                                imageView.setImageResource(2131231716);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Only the GPS provider is checked. If that check throws, the location icon is hidden.
        post(new Runnable() {
            @Override
            public void run() {
                if (mLocation != null) {
                    boolean isEnableLocation = false;
                    try {
                        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                        if (lm != null) {
                            // Getting GPS status
                            boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            isEnableLocation = isGPSEnabled;
                        }
                    } catch (Exception e) {
                    }
                    if (isEnableLocation) {
                        mLocation.setVisibility(VISIBLE);
                        if (mDarkMode) {
                            mLocation.setImageResource(2131231741);
                        } else {
                            mLocation.setImageResource(2131231740);
                        }
                    } else {
                        mLocation.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Repeats the Bluetooth receiver's check so the icon picks up the new palette.
        post(new Runnable() {
            @Override
            public void run() {
                if (mBlueTooth != null) {
                    Context localContext = StatusBarView.this.getContext();
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    boolean i = bluetoothAdapter == null ? false : bluetoothAdapter.isEnabled();
                    if (i) {
                        if (mDarkMode) {
                            mBlueTooth.setImageResource(2131231415);
                        } else {
                            mBlueTooth.setImageResource(2131231413);
                        }
                        mBlueTooth.setVisibility(VISIBLE);
                    } else {
                        mBlueTooth.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Skipped before JB MR1. Settings.System is read with the Global airplane-mode key, and
        // only the value "1" shows the icon.
        post(new Runnable() {
            @Override
            public void run() {
                if (!Utilities.ATLEAST_JB_MR1) {
                    return;
                }
                boolean isAirplaneMode = TextUtils.equals("1", android.provider.Settings.System.getString(
                        StatusBarView.this.getContext().getContentResolver(),
                        android.provider.Settings.Global.AIRPLANE_MODE_ON));
                if (mAirPlaneIv != null) {
                    if (isAirplaneMode) {
                        mAirPlaneIv.setVisibility(VISIBLE);
                        if (mDarkMode) {
                            mAirPlaneIv.setImageResource(2131232779);
                        } else {
                            mAirPlaneIv.setImageResource(2131232778);
                        }
                    } else {
                        mAirPlaneIv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Redraws from the last headphoneState. The initial 0 keeps the icon hidden until a plug
        // broadcast arrives.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mHeadPhoneIv != null) {
                        if (headphoneState != 1)
                            mHeadPhoneIv.setVisibility(View.GONE);
                        else {
                            mHeadPhoneIv.setVisibility(VISIBLE);
                            if (mDarkMode) {
                                mHeadPhoneIv.setImageResource(2131231490);
                            } else {
                                mHeadPhoneIv.setImageResource(2131231489);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        // Only swaps the wifi image for the palette. Its visibility is left to wifiObserver.
        post(new Runnable() {
            @Override
            public void run() {
                if (mWifiImageView != null) {
                    if (mDarkMode) {
                        mWifiImageView.setImageResource(2131231726);
                    } else {
                        mWifiImageView.setImageResource(2131231727);
                    }
                }
            }
        });
    }



}
