/*
 * The screen an SMS-style notification opens; ChatScreen supplies all of it.
 */
package com.pelvizo.fakecallprank;

public class AndroidSMSMain extends ChatScreen {
}
