/*
 * Ends the editor from the back-press dialog's positive button; the dialog's other button leaves
 * it open.
 */
package com.pelvizo.fakecallprank;

import android.content.DialogInterface;

/**
 * The exit dialog's "Yes": closes the editor.
 */
public class ExitListener implements DialogInterface.OnClickListener {
    private final CustomSms activity;

    public ExitListener(CustomSms activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
