/*
 * Detects repeated push messages by keeping recent message ids in one preference string joined by
 * the separator "&@&@&@". filterMessage reports whether an id is already stored and, if not,
 * records it. The list holds at most 20 ids and drops the oldest once full. Access goes through
 * the single eagerly created instance.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

public class MessageFilterManager {

    private MessageFilterManager() {

    }

    private boolean containsId(String messageId, String saveMessageId) {
        if (TextUtils.isEmpty(saveMessageId)) {
            return false;
        }

        if (TextUtils.isEmpty(messageId)) {
            return false;
        }

        // split takes a regex, but this separator has no regex metacharacters, so it matches
        // literally.
        String[] ids = saveMessageId.split("&@&@&@");
        for (String id : ids) {
            if (TextUtils.equals(messageId, id)) {
                return true;
            }
        }

        return false;
    }

    private String appendMessageId(String messageId, String saveMessageId) {
        if (TextUtils.isEmpty(messageId)) {
            return saveMessageId;
        }

        if (TextUtils.isEmpty(saveMessageId)) {
            return messageId;
        }

        String[] saveMessageIds = saveMessageId.split("&@&@&@");
        // With 19 stored ids the new one makes 20; with 20 the first (oldest) is cut off before
        // appending, so the count stays at 20.
        if (saveMessageIds.length < 20) {
            return saveMessageId + "&@&@&@" + messageId;
        }

        // List is full: drop the oldest id before appending the new one
        String currentId = saveMessageId.substring(saveMessageId.indexOf("&@&@&@") + "&@&@&@".length());
        return currentId + "&@&@&@" + messageId;
    }

    /**
     * Returns true for a duplicate, which is not stored again; an empty id returns false and is
     * not recorded.
     */
    public boolean filterMessage(Context context, String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            ImLog.logTagged("MessageFilterManager", "filterMessage messageId empty");
            return false;
        }

        String saveMessageId = PushPrefUtils.getSaveMessageId(context);
        boolean result = containsId(messageId, saveMessageId);
        String newSaveMessageId = null;
        if (!result) {
            newSaveMessageId = appendMessageId(messageId, saveMessageId);
            PushPrefUtils.setSaveMessageId(context, newSaveMessageId);
        }

        ImLog.logTagged("MessageFilterManager", "filterMessage messageId = " + messageId + " result = " + result + " saveMessageId = " + saveMessageId + " newSaveMessageId = " + newSaveMessageId);

        return result;
    }

    public static MessageFilterManager getInstance() {
        return instance;
    }

    /**
     * Created when the class loads, so getInstance never returns null even though this field is
     * declared after it.
     */
    private static MessageFilterManager instance = new MessageFilterManager();
}
