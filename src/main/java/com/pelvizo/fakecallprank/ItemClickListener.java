package com.pelvizo.fakecallprank;

import android.view.View;
import android.widget.AdapterView;

import com.pelvizo.fakecallprank.model.ChatMessage;

/**
 * Keeps the tapped message's position and opens its menu: edit and remove for a text message,
 * remove only for an image message.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final CustomSms activity;

    public ItemClickListener(CustomSms activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppState.selectedPosition = position;
        ChatMessage message = (ChatMessage) AppState.messages.get(position);
        if (message.isImage()) {
            activity.showRemoveMenu();
        } else {
            // The edit dialog is prefilled with this text.
            activity.selectedMessageText = message.getMessage();
            activity.showMessageMenu();
        }
    }
}
