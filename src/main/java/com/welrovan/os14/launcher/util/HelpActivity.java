/*
 * Picks the help, terms or privacy page from the launching intent's extras, then titles or hides
 * the action bar to match, and shows the chosen string resource as HTML in a web view built in
 * code; the up arrow closes the screen.
 */
package com.welrovan.os14.launcher.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.welrovan.os14.launcher.R;

/**
 * Shows a help page in a web view. Extras: "switch_webview_select" picks the page
 * (205 help, 201 terms of service, 206 privacy policy), "show_or_hide_title" 101 shows the
 * page's title in the action bar, any other value hides the action bar.
 */
public class HelpActivity extends Activity {
    private static final int SHOW_TITLE = 101;
    private static final int PAGE_TERMS_OF_SERVICE = 201;
    private static final int PAGE_HELP = 205;
    private static final int PAGE_PRIVACY_POLICY = 206;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, the help page is shown with its title.
        int page = getIntent().getIntExtra("switch_webview_select", PAGE_HELP);
        int titleMode = getIntent().getIntExtra("show_or_hide_title", SHOW_TITLE);
        int titleRes;
        int bodyRes;
        // Any page number other than 201 or 206, including 205, falls through to the help page.
        switch (page) {
            case PAGE_TERMS_OF_SERVICE:
                titleRes = R.string.help_title_terms_of_service;
                bodyRes = R.string.help_page_terms_of_service;
                break;
            case PAGE_PRIVACY_POLICY:
                titleRes = R.string.help_title_privacy_policy;
                bodyRes = R.string.help_page_privacy_policy;
                break;
            default:
                titleRes = R.string.help_title_help;
                bodyRes = R.string.help_page_help;
                break;
        }
        // If the theme gives no action bar, there is nothing to title or hide, so this step is
        // skipped.
        if (getActionBar() != null) {
            if (titleMode == SHOW_TITLE) {
                getActionBar().setTitle(titleRes);
                getActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                getActionBar().hide();
            }
        }
        WebView webView = new WebView(this);
        // The page body is HTML held in a string resource and rendered directly, with nothing
        // loaded over the network.
        webView.loadDataWithBaseURL(null, getString(bodyRes), "text/html", "utf-8", null);
        setContentView(webView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled above arrives as android.R.id.home, and finishing returns to
        // whichever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
