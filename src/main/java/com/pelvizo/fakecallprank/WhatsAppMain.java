/*
 * The screen a WhatsApp-style notification opens; ChatScreen supplies all of it.
 */
package com.pelvizo.fakecallprank;

public class WhatsAppMain extends ChatScreen {
}
