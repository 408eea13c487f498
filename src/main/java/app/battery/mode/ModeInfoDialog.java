/*
 * Shows a read-only summary of one mode in a shared dialog. Callers fill the static modeId,
 * modeName and modeSettings, then show the object from getInstance. onCreateDialog inflates the
 * layout and wires the cancel and apply views to DismissClickListener and ApplyClickListener.
 * onResume writes the name, the brightness and type labels and five on/off labels into the views.
 * The static fields outlive the dialog, while the instance is cleared in onDestroy so the next
 * getInstance builds a new one.
 */
package app.battery.mode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.battery.data.ModeSettings;

public class ModeInfoDialog extends DialogFragment {
    // Mode shown by the shared dialog instance; set by callers before showing it.
    static int modeId;
    static String modeName;
    static ModeSettings modeSettings;
    private static ModeInfoDialog instance;
    TextView cancelView;
    TextView typeView;
    TextView fifthToggleView;
    TextView firstToggleView;
    TextView fourthToggleView;
    TextView levelView;
    TextView nameView;
    TextView secondToggleView;
    TextView thirdToggleView;
    TextView applyView;

    /**
     * Reads the name that ApplyClickListener and ModeEditFragment put in the apply broadcast. It
     * returns null if the intent has no such extra.
     */
    public static String getModeName(Intent intent) {
        return intent.getStringExtra("extra_mode_name");
    }

    /**
     * Chooses between two string resources by flag. It needs an attached activity, so it is only
     * called from onResume.
     */
    private String getToggleLabel(boolean enabled) {
        return enabled ? getActivity().getString(2131821533) : getActivity().getString(2131821531);
    }

    /**
     * Lazily creates one shared dialog; it is reset when that dialog is destroyed.
     */
    static ModeInfoDialog getInstance() {
        if (instance == null) {
            instance = new ModeInfoDialog();
        }
        return instance;
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent, because the builder's setView supplies the dialog's
        // container.
        View rootView = getActivity().getLayoutInflater().inflate(2131493227, null);
        this.nameView = rootView.findViewById(R.id.tv_app_name);
        this.levelView = rootView.findViewById(R.id.state_button);
        this.typeView = rootView.findViewById(R.id.td_type);
        this.firstToggleView = rootView.findViewById(R.id.toggle_first);
        this.secondToggleView = rootView.findViewById(R.id.toggle_second);
        this.thirdToggleView = rootView.findViewById(R.id.state_input);
        this.fourthToggleView = rootView.findViewById(R.id.toggle_fourth);
        this.fifthToggleView = rootView.findViewById(R.id.state_label_v2);
        this.cancelView = rootView.findViewById(R.id.btn_cancel);
        this.applyView = rootView.findViewById(R.id.modify_button);

        this.cancelView.setOnClickListener(new DismissClickListener(this));
        this.applyView.setOnClickListener(new ApplyClickListener(this));

        builder.setView(rootView).setCancelable(true);
        return builder.create();
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // If the static state was never set, the views keep their layout text instead of showing
        // stale or missing values.
        if (modeSettings == null || modeName == null) {
            return;
        }
        this.nameView.setText(modeName);
        this.levelView.setText(modeSettings.getBrightnessLevel().getLabel(activity));
        this.typeView.setText(modeSettings.getModeType().getLabel(activity));
        this.firstToggleView.setText(getToggleLabel(modeSettings.isFirstOptionEnabled()));
        this.secondToggleView.setText(getToggleLabel(modeSettings.isSecondOptionEnabled()));
        this.thirdToggleView.setText(getToggleLabel(modeSettings.isThirdOptionEnabled()));
        this.fourthToggleView.setText(getToggleLabel(modeSettings.isFourthOptionEnabled()));
        this.fifthToggleView.setText(getToggleLabel(modeSettings.isFifthOptionEnabled()));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only while it still points at this dialog, so destroying an older
        // dialog cannot drop a newer shared one.
        if (instance == this) {
            instance = null;
        }
    }
}
