package com.pelvizo.fakecallprank;

import android.content.DialogInterface;

/**
 * Acts on the chosen label of the message menu: "Remove" the tapped message, "Remove all", or
 * "Cancel".
 */
public class RemoveMenuListener implements DialogInterface.OnClickListener {
    final CustomSms activity;
    final CharSequence[] items;

    public RemoveMenuListener(CustomSms activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String label = items[which].toString();
        if (label.equals("Remove")) {
            AppState.messages.remove(AppState.selectedPosition);
        } else if (label.equals("Remove all")) {
            AppState.messages.clear();
        } else {
            dialog.dismiss();
        }
        activity.listAdapter.notifyDataSetChanged();
    }
}
