package com.pelvizo.fakecallprank;

import android.text.TextUtils;
import android.view.View;

import com.pelvizo.fakecallprank.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the conversation, then has the handler post the notification.
 */
public class SaveClickListener implements View.OnClickListener {
    private final CustomSms activity;

    public SaveClickListener(CustomSms activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.contactName = CustomSms.nameField.getText().toString().trim();
        AppState.contactNumber = CustomSms.numberField.getText().toString().trim();
        List<String> texts = new ArrayList<>();
        for (Object message : AppState.messages) {
            texts.add(((ChatMessage) message).getMessage());
        }
        // The record the screen was opened on, or saved to before, is updated; otherwise a new
        // one is inserted, and savedCursor then points at it.
        String id = activity.savedCursor != null && activity.savedCursor.getCount() != 0
                ? activity.savedCursor.getString(0) : null;
        String saved = activity.smsDatabase.saveRecord(id, AppState.contactName, AppState.contactNumber,
                AppState.avatarPath, AppState.chatType, TextUtils.join(",", texts),
                activity.senderSpinner.getSelectedItemPosition());
        if (id == null) {
            activity.savedCursor = activity.smsDatabase.getRecord(saved);
        }
        activity.handler.post(activity.refreshTask);
    }
}
