package com.pelvizo.fakecallprank;

import android.view.View;

/**
 * Opens the gallery; onActivityResult's request 6 adds the picked image as a message.
 */
public class AddPhotoClickListener implements View.OnClickListener {
    private final CustomSms activity;

    public AddPhotoClickListener(CustomSms activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage();
    }
}
