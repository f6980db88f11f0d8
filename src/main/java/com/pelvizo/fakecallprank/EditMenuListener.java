package com.pelvizo.fakecallprank;

import android.content.DialogInterface;

/**
 * The text message menu: "Edit Message" opens the edit dialog, the other labels act as in
 * RemoveMenuListener.
 */
public class EditMenuListener extends RemoveMenuListener {

    public EditMenuListener(CustomSms activity, CharSequence[] items) {
        super(activity, items);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (items[which].toString().equals("Edit Message")) {
            activity.showEditDialog();
        } else {
            super.onClick(dialog, which);
        }
    }
}
