package com.pelvizo.fakecallprank;

import android.content.DialogInterface;

/**
 * The edit dialog's Cancel: closes it and leaves the message as it was.
 */
public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(CustomSms activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
