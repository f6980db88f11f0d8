/*
 * Builds a ChatMessage from the editor's message field when Add is tapped, passes it to
 * addMessageToList, and clears the field for the next message; trim makes input of spaces alone
 * count as empty.
 */
package com.pelvizo.fakecallprank;

import android.view.View;

import com.pelvizo.fakecallprank.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds the typed message, from the sender chosen in the spinner ("Me" is its second entry).
 */
public class AddClickListener implements View.OnClickListener {
    private final CustomSms activity;

    public AddClickListener(CustomSms activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = CustomSms.messageField.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Position 1 is the spinner's second entry, so any other position makes the message come
        // from the contact.
        boolean mine = activity.senderSpinner.getSelectedItemPosition() == 1;
        activity.newMessage = new ChatMessage(CustomSms.nameField.getText().toString().trim(), text, new SimpleDateFormat("hh:mm a").format(new Date()), mine, false);
        activity.addMessageToList(activity.newMessage);
        CustomSms.messageField.setText(null);
    }
}
