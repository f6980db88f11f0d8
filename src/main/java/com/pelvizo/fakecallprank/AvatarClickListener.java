package com.pelvizo.fakecallprank;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery for the contact's picture; onActivityResult's request 2 then crops it.
 */
public class AvatarClickListener implements View.OnClickListener {
    private final CustomSms activity;

    public AvatarClickListener(CustomSms activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }
}
