/*
 * Lists four device modes in a RecyclerView, three fixed presets and one user-editable mode, and
 * checks the one whose id matches the stored selection. onCreateView builds the adapter and
 * registers a receiver for the apply-mode broadcast. onResume and that receiver both call
 * loadModes, which rebuilds the whole list from string resources and preferences and hands it to
 * the adapter. Row taps go to RippleClickListener and edit-button taps to ModeClickListener, and
 * the two share this fragment's editPending flag. The receiver is unregistered in onDestroyView.
 */
package app.battery.mode;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.battery.activities.ModeEditActivity;
import com.battery.util.ModeApplier;
import com.battery.view.RippleView;
import com.ironsource.adapters.adcolony.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.battery.data.ModeItem;
import app.battery.data.ModeSettings;

public class ModeFragment extends Fragment {
    private RecyclerView recyclerView;
    private ModeAdapter adapter;
    /**
     * Replaced by a new list on every loadModes call and then handed to the adapter as its items,
     * so both refer to the same list until the next reload.
     */
    private List<ModeItem> modes;
    /**
     * ModeClickListener sets this after opening the editor. RippleClickListener clears it when it
     * swallows the next ripple click on the custom mode (id -1004).
     */
    boolean editPending = false;
    /**
     * On the "apply_mode_broadcast" action it reloads the list, which moves the check mark to the
     * newly stored selection. It then shows a toast made of the mode name read from the intent, a
     * space and a string resource.
     */
    private BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "apply_mode_broadcast")) {
                loadModes();
                String name = ModeInfoDialog.getModeName(intent);
                ModeApplier.makeToast(context, name + " " + context.getString(2131821414), 0).show();
            }
        }
    };

    /**
     * Starts ModeEditActivity for the given item with request code 1111, so the result is
     * delivered back to this fragment's onActivityResult.
     */
    static void openEditor(ModeFragment fragment, ModeItem modeItem) {
        fragment.startActivityForResult(ModeEditActivity.createIntent(fragment.getActivity(), modeItem), 1111);
    }

    /**
     * Rebuilds the list in a fixed order: ids -1001, -1002 and -1003 are presets with hard-coded
     * settings, and -1004 is the custom mode. The custom mode is seeded from live system settings
     * on the first visit and read back from "battery_pref" preferences after that. The adapter
     * must already exist, because this method writes adapter.items and adapter.selectedId;
     * onCreateView creates it before onResume runs.
     */
    private void loadModes() {
        SharedPreferences batteryPrefs = Utils.AppUtils.getBatteryPrefs(getActivity());
        // Defaults to true, so when no flag has been stored yet the first-visit path below runs.
        boolean isFirstEnter = batteryPrefs.getBoolean("is_first_enter_mode", true);
        ModeAdapter modeAdapter = adapter;
        Context ctx = getActivity();
        // Starting brightness for the custom mode. The first-visit branch leaves it at PERCENT_10
        // when the measured brightness is between 10 and 19 percent.
        ModeSettings.BrightnessLevel brightnessLevel = ModeSettings.BrightnessLevel.PERCENT_10;
        List<ModeItem> resList = new ArrayList<>();
        // A new list for each call; the adapter keeps showing the previous list until this one is
        // swapped in at the end.
        modes = resList;

        String movieName = ctx.getString(2131821420);
        String movieSubtitle = ctx.getString(2131821421);
        // Preset: 5 percent brightness, 15-second timeout, all five options off.
        ModeItem movieMode = new ModeItem(-1001, 2131231814, movieName, movieSubtitle);
        ModeSettings movieSettings = new ModeSettings();
        movieSettings.setBrightnessLevel(ModeSettings.BrightnessLevel.PERCENT_5);
        movieSettings.setModeType(ModeSettings.ModeType.SEC_15);
        movieSettings.setFirstOptionEnabled(false);
        movieSettings.setSecondOptionEnabled(false);
        movieSettings.setThirdOptionEnabled(false);
        movieSettings.setFourthOptionEnabled(false);
        movieSettings.setFifthOptionEnabled(false);
        movieMode.setSettings(movieSettings);
        resList.add(movieMode);

        String muteName = ctx.getString(2131821417);
        String muteSubtitle = ctx.getString(2131821418);
        // Preset: automatic brightness, 30-second timeout, only the first option on (for the
        // custom mode, the first option is tied to vibrate ringer mode).
        ModeItem muteMode = new ModeItem(-1002, 2131231796, muteName, muteSubtitle);
        ModeSettings muteSettings = new ModeSettings();
        muteSettings.setBrightnessLevel(ModeSettings.BrightnessLevel.AUTO);
        muteSettings.setModeType(ModeSettings.ModeType.SEC_30);
        muteSettings.setFirstOptionEnabled(true);
        muteSettings.setSecondOptionEnabled(false);
        muteSettings.setThirdOptionEnabled(false);
        muteSettings.setFourthOptionEnabled(false);
        muteSettings.setFifthOptionEnabled(false);
        muteMode.setSettings(muteSettings);
        this.modes.add(muteMode);

        String gameName = ctx.getString(2131821422);
        String gameSubtitle = ctx.getString(2131821423);
        // Preset: 10 percent brightness, 15-second timeout, all options off.
        ModeItem gameMode = new ModeItem(-1003, 2131231823, gameName, gameSubtitle);
        ModeSettings gameSettings = new ModeSettings();
        gameSettings.setBrightnessLevel(ModeSettings.BrightnessLevel.PERCENT_10);
        gameSettings.setModeType(ModeSettings.ModeType.SEC_15);
        gameSettings.setFirstOptionEnabled(false);
        gameSettings.setSecondOptionEnabled(false);
        gameSettings.setThirdOptionEnabled(false);
        gameSettings.setFourthOptionEnabled(false);
        gameSettings.setFifthOptionEnabled(false);
        gameMode.setSettings(gameSettings);
        this.modes.add(gameMode);

        // Mode 0 is Context.MODE_PRIVATE. All custom-mode reads and first-visit writes below go
        // through these preferences.
        SharedPreferences prefs = ctx.getSharedPreferences("battery_pref", 0);
        String myModeName;
        // On the first visit the name comes from a string resource. Later it is the stored custom
        // name, or "My mode" if none was saved.
        if (isFirstEnter) {
            myModeName = ctx.getString(2131821419);
        } else {
            myModeName = prefs.getString("custom_mode_name", "My mode");
        }
        String myModeSubtitle = ctx.getString(2131821415);
        ModeItem myMode = new ModeItem(-1004, 2131231810, myModeName, myModeSubtitle);
        ModeSettings mySettings;
        if (isFirstEnter) {
            // First visit: seed the custom mode from the current system settings.
            mySettings = new ModeSettings();
            boolean autoBrightness;
            try {
                // A screen_brightness_mode of 1 means automatic brightness; if the setting cannot
                // be read, manual brightness is assumed.
                autoBrightness = Settings.System.getInt(ctx.getContentResolver(), "screen_brightness_mode") == 1;
            } catch (Exception e) {
                e.printStackTrace();
                autoBrightness = false;
            }
            if (autoBrightness) {
                brightnessLevel = ModeSettings.BrightnessLevel.AUTO;
            } else {
                int percent;
                try {
                    // Converts the 0-255 system brightness to a percentage with integer division,
                    // e.g. 128 * 100 / 255 = 50. A read failure gives 0.
                    percent = Settings.System.getInt(ctx.getContentResolver(), "screen_brightness") * 100 / 255;
                } catch (Exception e) {
                    e.printStackTrace();
                    percent = 0;
                }
                // Bands: exactly 100 gives PERCENT_100, 70-99 gives PERCENT_80, 20-69 gives
                // PERCENT_50, and below 10 or above 100 gives PERCENT_5. Values 10-19 match no
                // branch and keep the starting PERCENT_10, e.g. a brightness of 30 gives 30 * 100
                // / 255 = 11.
                if (percent == 100) {
                    brightnessLevel = ModeSettings.BrightnessLevel.PERCENT_100;
                } else if (percent < 100 && percent >= 70) {
                    brightnessLevel = ModeSettings.BrightnessLevel.PERCENT_80;
                } else if (percent < 70 && percent >= 20) {
                    brightnessLevel = ModeSettings.BrightnessLevel.PERCENT_50;
                } else if (percent >= 20 || percent < 10) {
                    brightnessLevel = ModeSettings.BrightnessLevel.PERCENT_5;
                }
            }
            mySettings.setBrightnessLevel(brightnessLevel);
            int timeout;
            try {
                // screen_off_timeout is in milliseconds. If it cannot be read, the value 0 matches
                // no case below and the mode becomes SEC_30.
                timeout = Settings.System.getInt(ctx.getContentResolver(), "screen_off_timeout");
            } catch (Exception e) {
                e.printStackTrace();
                timeout = 0;
            }
            long timeoutMillis = timeout;
            // Only exact durations match: 60000 ms gives MIN_01, while any unlisted value such as
            // 45000 ms falls through to SEC_30.
            mySettings.setModeType(timeoutMillis == TimeUnit.SECONDS.toMillis(15L) ? ModeSettings.ModeType.SEC_15
                    : timeoutMillis == TimeUnit.SECONDS.toMillis(30L) ? ModeSettings.ModeType.SEC_30
                    : timeoutMillis == TimeUnit.MINUTES.toMillis(1L) ? ModeSettings.ModeType.MIN_01
                    : timeoutMillis == TimeUnit.MINUTES.toMillis(2L) ? ModeSettings.ModeType.MIN_02
                    : timeoutMillis == TimeUnit.MINUTES.toMillis(5L) ? ModeSettings.ModeType.MIN_05
                    : timeoutMillis == TimeUnit.MINUTES.toMillis(10L) ? ModeSettings.ModeType.MIN_10
                    : timeoutMillis == TimeUnit.MINUTES.toMillis(30L) ? ModeSettings.ModeType.MIN_30
                    : ModeSettings.ModeType.SEC_30);
            // Ringer mode 1 is AudioManager.RINGER_MODE_VIBRATE, so the first option records
            // whether the device is set to vibrate.
            int ringerMode = ((AudioManager) ctx.getSystemService("audio")).getRingerMode();
            boolean hapticFeedbackOn = true;
            mySettings.setFirstOptionEnabled(ringerMode == 1);
            WifiManager wifiManager = (WifiManager) ctx.getSystemService("wifi");
            // A null WifiManager counts as Wi-Fi off.
            mySettings.setSecondOptionEnabled(wifiManager != null ? wifiManager.isWifiEnabled() : false);
            BluetoothAdapter bluetoothAdapter = ((BluetoothManager) ctx.getSystemService("bluetooth")).getAdapter();
            // A device with no Bluetooth adapter counts as Bluetooth off.
            mySettings.setThirdOptionEnabled(bluetoothAdapter != null ? bluetoothAdapter.isEnabled() : false);
            // The fourth option mirrors the global auto-sync switch.
            mySettings.setFourthOptionEnabled(ContentResolver.getMasterSyncAutomatically());
            // Haptic feedback counts as on unless the setting reads 0. A setting that cannot be
            // read turns it off.
            try {
                if (Settings.System.getInt(ctx.getContentResolver(), "haptic_feedback_enabled") == 0) {
                    hapticFeedbackOn = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hapticFeedbackOn = false;
            }
            mySettings.setFifthOptionEnabled(hapticFeedbackOn);
            // Passes the seeded settings to ModeApplier.saveSettings with these preferences. It
            // then clears the first-visit flag and selects the custom mode (-1004), committing
            // each write synchronously on its own.
            ModeApplier.saveSettings(mySettings, prefs);
            prefs.edit().putBoolean("is_first_enter_mode", false).commit();
            prefs.edit().putInt("selected_mode_id", -1004).commit();
        } else {
            mySettings = new ModeSettings();
            // The stored value is compared with each level's value; a missing key or an unknown
            // value gives AUTO.
            int storedBrightness = prefs.getInt("screen_brightness", ModeSettings.BrightnessLevel.AUTO.getValue());
            if (storedBrightness == ModeSettings.BrightnessLevel.AUTO.getValue()) {
                brightnessLevel = ModeSettings.BrightnessLevel.AUTO;
            } else if (storedBrightness == ModeSettings.BrightnessLevel.PERCENT_5.getValue()) {
                brightnessLevel = ModeSettings.BrightnessLevel.PERCENT_5;
            } else if (storedBrightness == ModeSettings.BrightnessLevel.PERCENT_10.getValue()) {
                brightnessLevel = ModeSettings.BrightnessLevel.PERCENT_10;
            } else if (storedBrightness == ModeSettings.BrightnessLevel.PERCENT_50.getValue()) {
                brightnessLevel = ModeSettings.BrightnessLevel.PERCENT_50;
            } else if (storedBrightness == ModeSettings.BrightnessLevel.PERCENT_80.getValue()) {
                brightnessLevel = ModeSettings.BrightnessLevel.PERCENT_80;
            } else if (storedBrightness == ModeSettings.BrightnessLevel.PERCENT_100.getValue()) {
                brightnessLevel = ModeSettings.BrightnessLevel.PERCENT_100;
            } else {
                brightnessLevel = ModeSettings.BrightnessLevel.AUTO;
            }
            mySettings.setBrightnessLevel(brightnessLevel);
            // A missing key defaults to SEC_30's value, and any stored value that matches no
            // ModeType also gives SEC_30.
            long storedTimeout = prefs.getLong("screen_timeout", ModeSettings.ModeType.SEC_30.getValue());
            mySettings.setModeType(storedTimeout == ModeSettings.ModeType.SEC_15.getValue() ? ModeSettings.ModeType.SEC_15
                    : storedTimeout == ModeSettings.ModeType.SEC_30.getValue() ? ModeSettings.ModeType.SEC_30
                    : storedTimeout == ModeSettings.ModeType.MIN_01.getValue() ? ModeSettings.ModeType.MIN_01
                    : storedTimeout == ModeSettings.ModeType.MIN_02.getValue() ? ModeSettings.ModeType.MIN_02
                    : storedTimeout == ModeSettings.ModeType.MIN_05.getValue() ? ModeSettings.ModeType.MIN_05
                    : storedTimeout == ModeSettings.ModeType.MIN_10.getValue() ? ModeSettings.ModeType.MIN_10
                    : storedTimeout == ModeSettings.ModeType.MIN_30.getValue() ? ModeSettings.ModeType.MIN_30
                    : ModeSettings.ModeType.SEC_30);
            // Each option flag reads as false if it was never stored.
            mySettings.setFirstOptionEnabled(prefs.getBoolean("is_vibrate", false));
            mySettings.setSecondOptionEnabled(prefs.getBoolean("is_wifi_on", false));
            mySettings.setThirdOptionEnabled(prefs.getBoolean("is_bluetooth_on", false));
            mySettings.setFourthOptionEnabled(prefs.getBoolean("is_sync_on", false));
            mySettings.setFifthOptionEnabled(prefs.getBoolean("is_haptic_feedback_on", false));
        }
        myMode.setSettings(mySettings);
        this.modes.add(myMode);
        // Swaps in the new list and the stored selection, which defaults to the custom mode -1004,
        // then redraws every row so the check mark follows selectedId.
        modeAdapter.items = this.modes;
        this.adapter.selectedId =
                batteryPrefs.getInt("selected_mode_id", -1004);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflates the layout with the container as parent but without attaching it, as
        // onCreateView expects.
        View view = inflater.inflate(2131493110, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter starts with an empty item list; rows appear once loadModes runs from
        // onResume.
        ModeAdapter modeAdapter = new ModeAdapter();
        this.adapter = modeAdapter;
        this.recyclerView.setAdapter(modeAdapter);
        // RECEIVER_NOT_EXPORTED stops other apps from delivering this action. Because the receiver
        // is registered on the activity, onDestroyView unregisters it from that same activity.
        androidx.core.content.ContextCompat.registerReceiver(getActivity(), this.modeReceiver,
                new IntentFilter("apply_mode_broadcast"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A failure to unregister, such as a receiver that is no longer registered, is caught and
        // only logged.
        try {
            getActivity().unregisterReceiver(this.modeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list and its check mark reflect whatever the preferences
        // hold at that moment.
        loadModes();
    }

    /**
     * Keeps the row's views found once at creation, so binding does not look them up again.
     */
    class ModeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        CheckBox checkBox;
        ImageView editButton;
        ImageView settingsButton;
        RippleView ripple;

        public ModeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            checkBox = itemView.findViewById(R.id.check_box);
            editButton = itemView.findViewById(R.id.btn_edit);
            settingsButton = itemView.findViewById(R.id.btn_settings);
            ripple = itemView.findViewById(R.id.ripple);
        }
    }

    class ModeAdapter extends RecyclerView.Adapter {
        /**
         * Id of the mode drawn as checked; loadModes sets it from the stored selection.
         */
        int selectedId;
        List<ModeItem> items = new ArrayList<>();

        ModeAdapter() {
        }

        // Gives the listener classes access to the owning fragment.
        ModeFragment getFragment() {
            return ModeFragment.this;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates a new row for each holder RecyclerView requests; viewType is ignored
            // because every row uses the same layout.
            View view =
                    CommonUtils.inflateView(parent, 2131493228, parent, false);
            return new ModeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ModeViewHolder modeViewHolder = (ModeViewHolder) holder;
            if (this.items.size() > 0) {
                ModeItem modeItem = this.items.get(position);
                modeViewHolder.icon.setImageResource(modeItem.getIconRes());
                modeViewHolder.title.setText(modeItem.getName());
                modeViewHolder.subtitle.setText(modeItem.getSubtitle());
                // At most one row is checked, since the four ids differ. The box ignores taps
                // itself, so clicks on the row are handled by its ripple.
                modeViewHolder.checkBox.setChecked(this.selectedId == modeItem.getId());
                modeViewHolder.checkBox.setClickable(false);
                // Only the custom mode (-1004) shows the edit and settings buttons, and only its
                // edit button gets a listener, which opens the editor.
                if (modeItem.getId() == -1004) {
                    modeViewHolder.editButton.setVisibility(View.VISIBLE);
                    modeViewHolder.settingsButton.setVisibility(View.VISIBLE);
                    modeViewHolder.editButton.setOnClickListener(new ModeClickListener(this, modeItem));
                } else {
                    modeViewHolder.editButton.setVisibility(View.GONE);
                    modeViewHolder.settingsButton.setVisibility(View.GONE);
                }
                // Every row, preset or custom, gets a ripple listener for its own item.
                modeViewHolder.ripple.setOnRippleClickListener(new RippleClickListener(this, modeItem));
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }
}
