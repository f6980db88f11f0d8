/*
 * The screen a Line-style notification opens; ChatScreen supplies all of it.
 */
package com.pelvizo.fakecallprank;

public class LineAct extends ChatScreen {
}
