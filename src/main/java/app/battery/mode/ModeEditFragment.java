/*
 * Edits one mode item. It reads a ModeItem from the fragment arguments, fills a name field,
 * brightness and type rows and five option checkboxes from its settings, and writes each user
 * change straight back into that item's settings object. The level and type rows open
 * single-choice dialogs whose listeners update both the row text and the settings. Save applies
 * the settings to the device, stores them with the mode's id and name in the battery preferences,
 * broadcasts the name within the app, then goes back. One fragment object is shared through a
 * static field and reused with new arguments.
 */
package app.battery.mode;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.battery.data.ModeItem;
import app.battery.data.ModeSettings;
import com.battery.util.ModeApplier;

public class ModeEditFragment extends Fragment {
    /**
     * Set by the first newInstance call and returned by every later call; nothing in this class
     * resets it.
     */
    private static ModeEditFragment instance;
    private CheckBox checkFifth;
    private CheckBox checkFirst;
    private CheckBox checkFourth;
    private CheckBox checkSecond;
    private CheckBox checkThird;
    private EditText nameInput;
    private View typeRow;
    private Button saveButton;
    TextView typeText;
    /**
     * Read from the arguments in onCreateView. The listeners change its settings in place, so
     * edits are already in the object before Save is pressed.
     */
    ModeItem mode;
    private View levelRow;
    TextView percentText;

    /**
     * Called from the Save button only after isApplyBlocked returns false. It applies the settings
     * before persisting them. The id and name are written with commit, which waits until they are
     * on disk. It ends with onBackPressed to leave the editor.
     */
    static void applyMode(ModeEditFragment fragment) {
        SharedPreferences preferences = Utils.AppUtils.getBatteryPrefs(fragment.getActivity());
        ModeApplier.apply(fragment.getActivity(), fragment.mode.getSettings());
        ModeApplier.saveSettings(fragment.mode.getSettings(), preferences);
        int selectedId = fragment.mode.getId();
        preferences.edit().putInt("selected_mode_id", selectedId).commit();
        String name = fragment.mode.getName();
        preferences.edit().putString("custom_mode_name", name).commit();
        if (fragment.getActivity() != null) {
            Intent intent = new Intent("apply_mode_broadcast");
            intent.putExtra("extra_mode_name", fragment.mode.getName());
            intent.setPackage(fragment.getActivity().getPackageName());
            fragment.getActivity().sendBroadcast(intent);
        }
        fragment.getActivity().onBackPressed();
    }

    /**
     * Builds one label per BrightnessLevel in enum order, so the index that
     * ModeLevelSelectListener receives maps back through values()[which]. The preselected row is
     * found by comparing labels: it stays 0 if no label matches, and the last match wins if two
     * levels share a label.
     */
    static void showLevelDialog(ModeEditFragment fragment) {
        if (fragment == null) {
            // throw null raises a NullPointerException, so a null fragment fails here before any
            // dialog is built.
            throw null;
        }
        String[] items = new String[ModeSettings.BrightnessLevel.values().length];
        ModeSettings.BrightnessLevel[] values = ModeSettings.BrightnessLevel.values();
        int checkedIndex = 0;
        for (int i = 0; i < values.length; i++) {
            items[i] = values[i].getLabel(fragment.getActivity());
            if (items[i].equals(fragment.mode.getSettings().getBrightnessLevel().getLabel(fragment.getActivity()))) {
                checkedIndex = i;
            }
        }
        new android.app.AlertDialog.Builder(fragment.getActivity()).setTitle(2131822086).setSingleChoiceItems(items, checkedIndex, new ModeLevelSelectListener(fragment, items)).create().show();
    }

    /**
     * Same pattern as showLevelDialog, over ModeType values. The item order has to match
     * ModeType.values(), because ModeTypeSelectListener indexes that array with the clicked
     * position.
     */
    static void showTypeDialog(ModeEditFragment fragment) {
        if (fragment == null) {
            throw null;
        }
        String[] items = new String[ModeSettings.ModeType.values().length];
        ModeSettings.ModeType[] values = ModeSettings.ModeType.values();
        int checkedIndex = 0;
        for (int i = 0; i < values.length; i++) {
            items[i] = values[i].getLabel(fragment.getActivity());
            if (items[i].equals(fragment.mode.getSettings().getModeType().getLabel(fragment.getActivity()))) {
                checkedIndex = i;
            }
        }
        new android.app.AlertDialog.Builder(fragment.getActivity()).setTitle(2131822088).setSingleChoiceItems(items, checkedIndex, new ModeTypeSelectListener(fragment, items)).create().show();
    }

    // A single shared fragment is reused; only its arguments are replaced.
    public static ModeEditFragment newInstance(ModeItem mode) {
        // Each call puts the mode in a fresh Bundle, so setArguments on the reused instance
        // replaces the previous mode instead of merging with it.
        Bundle args = new Bundle();
        args.putSerializable("com.battery.battery.extra_edit_mode", mode);
        if (instance == null) {
            ModeEditFragment fragment = new ModeEditFragment();
            instance = fragment;
            fragment.setArguments(args);
        } else {
            instance.setArguments(args);
        }
        return instance;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are attached before the views are filled. The setText and setChecked calls at
        // the end therefore fire those listeners, which write the same values back into the item.
        View root = inflater.inflate(2131493105, container, false);
        this.nameInput = root.findViewById(R.id.selected_item);
        this.percentText = root.findViewById(R.id.td_percent);
        this.typeText = root.findViewById(R.id.td_type);
        this.checkFirst = root.findViewById(R.id.checkbox_1);
        this.checkSecond = root.findViewById(R.id.checkbox_2);
        this.checkThird = root.findViewById(R.id.checkbox_3);
        this.checkFourth = root.findViewById(R.id.checkbox_4);
        this.checkFifth = root.findViewById(R.id.checkbox_5);
        this.saveButton = root.findViewById(R.id.btn_save);
        this.levelRow = root.findViewById(R.id.td_percent_row);
        this.typeRow = root.findViewById(R.id.td_type_row);
        
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isApplyBlocked returns true, the click does nothing here.
                if (!ModeApplier.isApplyBlocked(ModeEditFragment.this.getActivity())) {
                    ModeEditFragment.applyMode(ModeEditFragment.this);
                }
            }
        });
        
        Bundle args = getArguments();
        // newInstance always sets a Bundle, so args is non-null for fragments created through it.
        // The mode inside may still be null, in which case no listeners are wired and the views
        // keep their layout text.
        this.mode = (ModeItem) args.getSerializable("com.battery.battery.extra_edit_mode");
        
        if (this.mode != null) {
            // The checkbox listeners below capture this settings object once and keep writing to
            // it.
            ModeSettings modeSettings = this.mode.getSettings();
            this.nameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    // Copies the whole field text into the item's name after every edit, so Save
                    // stores the latest text.
                    ModeEditFragment.this.mode.setName(ModeEditFragment.this.nameInput.getText().toString());
                }
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            this.levelRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModeEditFragment.showLevelDialog(ModeEditFragment.this);
                }
            });
            this.typeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModeEditFragment.showTypeDialog(ModeEditFragment.this);
                }
            });
            this.checkFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    modeSettings.setFirstOptionEnabled(checked);
                }
            });
            this.checkSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    modeSettings.setSecondOptionEnabled(checked);
                }
            });
            this.checkThird.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    modeSettings.setThirdOptionEnabled(checked);
                }
            });
            this.checkFourth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    modeSettings.setFourthOptionEnabled(checked);
                }
            });
            this.checkFifth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    modeSettings.setFifthOptionEnabled(checked);
                }
            });
        }
        if (this.mode != null) {
            ModeSettings modeItem2 = this.mode.getSettings();
            // This triggers the text watcher above, which writes the same name back into the item.
            this.nameInput.setText(this.mode.getName());
            // AUTO has no percent, so it shows a fixed string. Any other level shows its number,
            // for example a getPercent of 50 displays as "50%".
            if (modeItem2.getBrightnessLevel() == ModeSettings.BrightnessLevel.AUTO) {
                this.percentText.setText(2131820704);
            } else {
                this.percentText.setText(modeItem2.getBrightnessLevel().getPercent() + "%");
            }
            this.typeText.setText(modeItem2.getModeType().getLabel(getActivity()));
            // Each setChecked call runs that box's listener, which stores the same flag again.
            this.checkFirst.setChecked(modeItem2.isFirstOptionEnabled());
            this.checkSecond.setChecked(modeItem2.isSecondOptionEnabled());
            this.checkThird.setChecked(modeItem2.isThirdOptionEnabled());
            this.checkFourth.setChecked(modeItem2.isFourthOptionEnabled());
            this.checkFifth.setChecked(modeItem2.isFifthOptionEnabled());
        }
        return root;
    }
}
