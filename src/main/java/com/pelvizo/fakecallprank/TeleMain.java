/*
 * The screen a Telegram-style notification opens; ChatScreen supplies all of it.
 */
package com.pelvizo.fakecallprank;

public class TeleMain extends ChatScreen {
}
