/*
 * Starts the mode editor. createIntent puts the ModeItem in the intent as a Serializable extra,
 * and onCreate reads it back and passes it to ModeEditFragment, which fills the activity's
 * content.
 */
package com.battery.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.battery.data.ModeItem;
import app.battery.mode.ModeEditFragment;

/**
 * Hosts the editor of the custom battery mode handed over in the intent.
 */
public class ModeEditActivity extends AppCompatActivity {
    private static final String EXTRA_MODE = "com.battery.battery.extra_edit_mode";

    public static Intent createIntent(Context context, ModeItem mode) {
        Intent intent = new Intent(context, ModeEditActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing editor, so the fragment is
        // added only when there is no saved state.
        if (savedInstanceState == null) {
            ModeItem mode = (ModeItem) getIntent().getSerializableExtra(EXTRA_MODE);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ModeEditFragment.newInstance(mode))
                    .commit();
        }
    }
}
