/*
 * The screen a Messenger-style notification opens; ChatScreen supplies all of it.
 */
package com.pelvizo.fakecallprank;

public class MessengerAct extends ChatScreen {
}
