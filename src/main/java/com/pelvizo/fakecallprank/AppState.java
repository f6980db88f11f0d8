package com.pelvizo.fakecallprank;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the launcher, the editor and the chat screens.
 */
public class AppState {
    /** The conversation being edited, as ChatMessage objects. */
    public static List messages = new ArrayList();
    public static String contactName, contactNumber, avatarPath;
    public static Bitmap avatarBitmap;
    /** 1 Hike, 2 Messenger, 3 Line, 4 Telegram, 5 SMS, 6 WhatsApp. */
    public static int chatType;
    public static int lastRequestCode;
    /** Position of the tapped message that the message menus act on. */
    public static int selectedPosition;
}
