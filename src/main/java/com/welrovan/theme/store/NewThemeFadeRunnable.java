/*
 * Animates an alpha value in small steps on a background thread and hands each step to the
 * activity's alphaHandler as a message with what set to 1, carrying the value as a Float. The
 * fadeIn flag picks the direction.
 */
package com.welrovan.theme.store;

import android.os.Message;

class NewThemeFadeRunnable implements Runnable {
    final NewThemeTabActivity activity;

    final boolean fadeIn;

    NewThemeFadeRunnable(NewThemeTabActivity activity, boolean fadeIn) {
        this.activity = activity;
        this.fadeIn = fadeIn;
    }

    // Steps the alpha between 1.0 and 0.5 in 0.01 increments, posting each value to the handler
    @Override
    public void run() {
        if (this.fadeIn) {
            // Starts at 1.0 and lowers by 0.01 before each send, so the first value sent is about
            // 0.99 and the loop ends once the value reaches 0.5, roughly 50 messages about 4 ms
            // apart.
            for (float i = 1f; i > 0.5f; ) {
                try {
                    // Each step sleeps, so run this off the UI thread; an interrupt is only
                    // printed and the loop goes on.
                    Thread.sleep(4L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = this.activity.alphaHandler.obtainMessage();
                message.what = 1;
                i -= 0.01f;
                message.obj = i;
                this.activity.alphaHandler.sendMessage(message);
            }
        }
        else {
            // Starts at 0.5 and raises by 0.01 before each send, stopping once the value reaches
            // 0.99, so the last value sent is near 0.99 or 1.0.
            for (float i = 0.5f; i < 0.99f; ) {
                try {
                    Thread.sleep(4L);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                Message message2 = this.activity.alphaHandler.obtainMessage();
                message2.what = 1;
                i += 0.01f;
                message2.obj = i;
                this.activity.alphaHandler.sendMessage(message2);
            }
        }
    }
}
