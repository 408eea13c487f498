/*
 * Shows a dialog with a rounded header image, a title, a message and cancel and confirm buttons,
 * plus a label that counts down from 4s. A fade-in animator drives the countdown: each run of it
 * shows the current remaining seconds, and when the last run ends it fires the confirm listener
 * and closes the dialog. Cancelling dismisses the dialog and drops the listener, so the countdown
 * ending later cannot trigger a confirm. Set the listener with setConfirmListener soon after
 * construction, because the animator starts inside the constructor.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.da.config.util.AppSettings;
import com.welrovan.theme.store.util.RoundRectImageView;

public class CountdownDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private View confirmButton;
    private TextView cancelButton;
    private TextView countdownView;

    private View.OnClickListener confirmListener;
    /**
     * Starts at 4, and each animation start or repeat lowers it by one after showing it, so the
     * label reads 4s, 3s, 2s, 1s.
     */
    private int remainingSeconds = 4;

    public CountdownDialog(@NonNull Context context) {
        super(context, R.style.common_Dialog);
        this.setContentView(R.layout.splash_dialog_view);

        RoundRectImageView imageView = this.findViewById(R.id.header_image);
        int cornerRadius = AppSettings.dpToPx(12.0f, context.getResources().getDisplayMetrics());
        // Only the two top corners are rounded, so the image blends into the top of the dialog.
        imageView.setCornerRadius(cornerRadius, cornerRadius, 0, 0);
        imageView.updateShape();

        this.titleView = this.findViewById(androidx.media.R.id.title);
        this.messageView = this.findViewById(R.id.message);
        this.cancelButton = this.findViewById(R.id.cancel);
        this.confirmButton = this.findViewById(R.id.confirm);

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared as well as the dialog dismissed, because the animator
                // keeps running and its end callback would otherwise still call confirm.
                CountdownDialog.this.dismiss();
                confirmListener = null;
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, the confirm button does nothing and the dialog stays
                // open.
                if(confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        this.countdownView = this.findViewById(R.id.text_countdown);

        // Each run fades the countdown label from transparent to opaque over one second.
        animator = ObjectAnimator.ofFloat(this.countdownView, View.ALPHA, 0, 1);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(confirmListener != null){
                    // The listener gets a null view here, unlike a button click, so it must not
                    // rely on its argument.
                    confirmListener.onClick(null);
                }
                // The check skips the dismiss when the dialog was already closed, for example by
                // cancel.
                if(isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                countdownView.setText(remainingSeconds + "s");
                remainingSeconds--;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                countdownView.setText(remainingSeconds + "s");
                remainingSeconds--;

            }
        });
        // Three repeats give four runs in all, which matches the starting value 4 of
        // remainingSeconds, so the last label shown is 1s.
        animator.setRepeatCount(4 - 1);
        animator.setStartDelay(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    public void setTitleAndMessage(String title, String message){
        titleView.setText(title);
        messageView.setText(message);
    }
    public void setConfirmListener(View.OnClickListener listener){
        confirmListener = listener;
    }

    /**
     * Package-private, so other code in the package can reach the running countdown.
     */
    ObjectAnimator animator;

}
