package com.pelvizo.fakecallprank;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A chat style's screen, opened from its notification: the contact's name and the conversation.
 */
public abstract class ChatScreen extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        ((TextView) findViewById(R.id.chatname)).setText(AppState.contactName);
        ((ListView) findViewById(R.id.chatlist)).setAdapter(new MessageAdapter(this, AppState.messages));
    }
}
