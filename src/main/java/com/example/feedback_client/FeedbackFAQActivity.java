/*
 * Shows the questions-and-answers layout under an action bar with its title and an Up arrow that
 * closes the screen.
 */
package com.example.feedback_client;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.os14.launcher.R;

/**
 * The feedback screen's list of common questions and answers.
 */
public class FeedbackFAQActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_faq_activity);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar, so both settings are
        // skipped then.
        if (actionBar != null) {
            actionBar.setTitle(R.string.feedback_faq_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow reports android.R.id.home; finishing returns to the screen that opened this
        // one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
