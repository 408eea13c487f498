/*
 * Shows what premium unlocks, then either a note that it is owned or a button that opens the
 * purchase dialog. The static startActivity opens the screen from any context. onCreate builds a
 * padded vertical layout inside a ScrollView in code and makes the owned-or-buy choice once, from
 * AppUtil.isFeatureUnlock.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrovan.os14.ad.billing.BillingManager;
import com.welrovan.os14.ad.billing.PrimeHelper;
import com.welrovan.os14.launcher.util.AppUtil;

/**
 * The premium screen: what premium unlocks, and a button that offers the purchase
 * (PrimeHelper.showPrimeDialog). A user who has premium is told so instead.
 */
public class ABCPrimeFeaturesPrefActivity extends Activity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ABCPrimeFeaturesPrefActivity.class);
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.fa_title9);
        // 24 dp in pixels: at density 2.0 this is 48 px. It is used for the outer padding and for
        // the gap above and below the feature list.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView description = new TextView(this);
        description.setText(R.string.fa_des9);
        description.setTextSize(18);
        root.addView(description);
        TextView features = new TextView(this);
        features.setText(R.string.prime_features_list);
        features.setPadding(0, padding, 0, padding);
        root.addView(features);
        // Checked only when the screen is created; a purchase made from the dialog does not change
        // this screen until it is created again.
        if (AppUtil.isFeatureUnlock(this)) {
            TextView owned = new TextView(this);
            owned.setText(R.string.toast_have_buy_premium);
            root.addView(owned);
        } else {
            Button buy = new Button(this);
            buy.setText(R.string.fa_buy1);
            // A new BillingManager is made on each tap and handed to the dialog.
            buy.setOnClickListener(v -> PrimeHelper.showPrimeDialog(this, new BillingManager(this)));
            root.addView(buy, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }
}
