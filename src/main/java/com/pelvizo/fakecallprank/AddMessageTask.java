package com.pelvizo.fakecallprank;

import com.pelvizo.fakecallprank.model.ChatMessage;

/**
 * Appends a message to the conversation and refreshes the editor's list.
 */
public class AddMessageTask implements Runnable {
    private final CustomSms activity;
    private final ChatMessage message;

    public AddMessageTask(CustomSms activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        AppState.messages.add(message);
        activity.listAdapter.notifyDataSetChanged();
    }
}
