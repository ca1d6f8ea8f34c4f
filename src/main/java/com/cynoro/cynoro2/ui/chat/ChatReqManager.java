package com.cynoro.cynoro2.ui.chat;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Placeholder until the chat issue writes it.
 */
public class ChatReqManager {

    private final Context context;

    public ChatReqManager(Context context) {
        this.context = context;
    }

    public String getDefaults(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public void updateNewMessages() {
    }

    public void deleteMsgRequest(String encodedData, int id) {
    }

    public void recoverMsgRequest(String encodedData, int id) {
    }
}
