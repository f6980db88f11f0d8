package com.pelvizo.fakecallprank;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Launcher: one button per chat style opens a new conversation in CustomSms, and the list below
 * reopens a saved one.
 */
public class FirstActivity extends Activity implements AdapterView.OnItemClickListener {
    /** CustomSms hides its top bar (the banner) when this is false. */
    static boolean showTopBar = true;
    SmsDatabase smsDatabase;
    ListView savedList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first);
        smsDatabase = new SmsDatabase(this);
        savedList = (ListView) findViewById(R.id.savedlist);
        savedList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time, so a conversation saved in the editor shows on return.
        savedList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
                smsDatabase.getAllRecords(), new String[]{"name", "number"},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }

    /**
     * A style button's onClick: its tag is the chat type.
     */
    public void openEditor(View button) {
        AppState.chatType = Integer.parseInt((String) button.getTag());
        AppState.messages.clear();
        startActivity(new Intent(this, CustomSms.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor record = (Cursor) parent.getItemAtPosition(position);
        AppState.chatType = record.getInt(4);
        startActivity(new Intent(this, CustomSms.class).putExtra("position", String.valueOf(id)));
    }
}
