/*
 * Loads the saved chat history off the main thread. It makes sure CHATDATA.txt exists in the
 * feedback folder, reads it into the activity's chatCache, then posts message 300 so the handler
 * parses it.
 */
package com.example.feedback_client;

import android.os.Message;

class ChatLoadThread extends Thread {
    final MainActivity activity;

    ChatLoadThread(final MainActivity activity) {
        this.activity = activity;
    }

    public synchronized void run() {
        Utils.AppUtils.createFileIfAbsent(Utils.AppUtils.getFeedbackFilePath(activity, MainActivity.feedbackFolder), "CHATDATA.txt");
        activity.chatCache = Utils.AppUtils.readTextFile(Utils.AppUtils.getFeedbackFilePath(activity, MainActivity.feedbackFolder), "CHATDATA.txt");

        Message message = new Message();
        message.what = 300;
        activity.handler.sendMessage(message);
    }
}
