/*
 * Starts the phone-number contact picker under CustomSms.contactPickRequest; the editor's
 * onActivityResult tells this answer apart from the gallery ones by that same request code.
 */
package com.pelvizo.fakecallprank;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact picker; onActivityResult reads the name, number and photo.
 */
public class AddContactListener implements View.OnClickListener {
    private final CustomSms activity;

    public AddContactListener(CustomSms activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), CustomSms.contactPickRequest);
    }
}
