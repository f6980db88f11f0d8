/*
 * Turns each ChatMessage of a list into a row of R.layout.row; ChatScreen uses it over the shared
 * AppState.messages. getView chooses text or picture by isImage, fills in the time and aligns the
 * row by isMine, setting every view on each call.
 */
package com.pelvizo.fakecallprank;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvizo.fakecallprank.model.ChatMessage;

import java.util.List;

/**
 * Shows ChatMessage rows: the text, or for an image message the picture decoded from its path,
 * and the time. Messages from "Me" stand on the right.
 */
public class MessageAdapter extends ArrayAdapter {

    public MessageAdapter(Context context, List messages) {
        super(context, R.layout.row, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one; otherwise one is inflated without
        // attaching it, because the ListView adds the row itself.
        LinearLayout row = (LinearLayout) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row, parent, false));
        ChatMessage message = (ChatMessage) getItem(position);
        TextView text = (TextView) row.findViewById(R.id.rowtext);
        ImageView image = (ImageView) row.findViewById(R.id.rowimage);
        // Both visibilities are set in each branch because a recycled row may still be set up for
        // the other kind of message.
        if (message.isImage()) {
            text.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            // For an image message the text is a file path; decodeFile returns null for a file it
            // cannot read, which leaves the image empty.
            image.setImageBitmap(BitmapFactory.decodeFile(message.getMessage()));
        } else {
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(message.getMessage());
        }
        ((TextView) row.findViewById(R.id.rowtime)).setText(message.getTime());
        // Gravity is reset on every call for the same recycling reason; a message added with Me
        // chosen in the spinner goes right.
        row.setGravity(message.isMine() ? Gravity.RIGHT : Gravity.LEFT);
        return row;
    }
}
