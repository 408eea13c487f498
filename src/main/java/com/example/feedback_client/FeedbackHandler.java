/*
 * Runs on the main thread, where MainActivity.onCreate builds it, and turns background results
 * into UI changes. It uses three codes: 100 when a send succeeds, 200 when it fails, and 300 when
 * the chat file has been loaded. It reads and writes the activity's fields directly, so the sender
 * must set contentText or chatCache before posting.
 */
package com.example.feedback_client;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import lib.feedback.model.FeedbackItem;
import lib.feedback.util.FeedbackUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class FeedbackHandler extends Handler {

    final MainActivity activity;

    FeedbackHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.progressDialog.cancel();
                activity.typeGroup.clearCheck();
                FeedbackUtils.makeToast(activity, activity.getResources().getString(R.string.str_send_success), Toast.LENGTH_SHORT).show();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // On success the sent text becomes a new own message (type 0, already read),
                // stamped with the current time and placed first in the list.
                activity.newFeedbackItem = new FeedbackItem();
                activity.newFeedbackItem.date = simpleDateFormat.format(new Date());
                activity.newFeedbackItem.content = activity.contentText;
                activity.newFeedbackItem.type = 0;
                activity.newFeedbackItem.read = true;
                activity.feedbackItems.add(0, activity.newFeedbackItem);
                // The draft cache is emptied and the whole form is reset, attached image included,
                // so the next submit starts blank.
                activity.prefsEditor.putString("content_cache", "");
                activity.prefsEditor.commit();
                activity.contentEditText.setText("");
                activity.imageNameView.setText(activity.getResources().getString(R.string.str_no_image));
                activity.screenshotView.setVisibility(View.GONE);
                activity.selectedBitmap = null;
                activity.currentFeedback.image = null;
                activity.currentFeedback.screenshot = null;
                activity.imageView.setVisibility(View.VISIBLE);
                activity.imageLayout.setClickable(true);
                activity.feedbackAdapter.notifyDataSetChanged();
                break;
            case 200:
                activity.progressDialog.cancel();
                FeedbackUtils.makeToast(activity, activity.getResources().getString(R.string.str_fail_send), Toast.LENGTH_SHORT).show();
                // On failure the text is saved as the draft, so reopening the screen restores it.
                activity.prefsEditor.putString("content_cache", activity.contentText);
                activity.prefsEditor.commit();
                break;
            case 300:
                // A null or empty file adds no items; the adapter is refreshed either way.
                if (activity.chatCache != null && !activity.chatCache.equals("")) {
                    activity.feedbackItems.addAll(Utils.AppUtils.parseFeedbackItems(activity.chatCache));
                }
                activity.feedbackAdapter.notifyDataSetChanged();
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
