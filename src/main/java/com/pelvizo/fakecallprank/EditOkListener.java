/*
 * Writes the edit dialog's input into the message at AppState.selectedPosition, which
 * ItemClickListener set on the tap, then notifies the editor's adapter.
 */
package com.pelvizo.fakecallprank;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelvizo.fakecallprank.model.ChatMessage;

/**
 * The edit dialog's OK: the tapped message's text becomes the dialog's input.
 */
public class EditOkListener implements DialogInterface.OnClickListener {
    private final CustomSms activity;
    private final EditText input;

    public EditOkListener(CustomSms activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ChatMessage) AppState.messages.get(AppState.selectedPosition)).setMessage(input.getText().toString());
        // The message object is changed in place, so without this call the list keeps drawing the
        // old text.
        activity.listAdapter.notifyDataSetChanged();
    }
}
