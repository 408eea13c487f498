package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrovan.os14.ad.billing.PrimeHelper;

/**
 * The premium offer screen shown now and then to unpaid users (on opening the drawer or the
 * settings). "Get premium" opens the premium features screen; "Not now" closes it.
 */
public class PrimeActivityShow extends Activity {

    /**
     * Callable from any Context. A non-Activity context cannot start an activity without
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrimeActivityShow.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_show);
        findViewById(R.id.prime_show_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes after handing off, so backing out of premium features does
                // not return to the offer.
                PrimeHelper.openPrimeFeatures(PrimeActivityShow.this);
                finish();
            }
        });
        findViewById(R.id.prime_show_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
