/*
 * Collects the passport module's buffered log lines and sends them as one feedback text through
 * the host's AppHost.sendFeedback.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.LinkedList;

/**
 * 反馈
 */
public class FeedbackHelper {
    /**
     * Holder is loaded on the first getInstance call, and that is when the single instance is
     * created.
     */
    public static FeedbackHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void sendFeedbackLog(Context context, String feedbackType) {
        PassportManager manager = PassportManager.getInstance();
        // Action 130 must answer with a LinkedList of strings or the cast fails; a null or empty
        // list sends nothing.
        LinkedList<String> feeds = (LinkedList<String>) manager.getPassportModule().getDataFromModule(PassportExBean.obtain(130));
        if (feeds == null || feeds.isEmpty()) {
            return;
        }
        StringBuilder logs = new StringBuilder();
        // Each line is followed by a blank line: ["a", "b"] becomes "a\n\nb\n\n".
        for (String string : feeds) {
            logs.append(string);
            logs.append("\n\n");
        }
        sendFeedback(context, feedbackType, logs.toString());
    }

    private void sendFeedback(Context context, String feedbackType, String logContent) {
        AppHost storage = PassportManager2.getStorage();
        storage.sendFeedback(context, feedbackType, logContent);
    }

    static class Holder {
        public static FeedbackHelper INSTANCE = new FeedbackHelper();
    }
}
