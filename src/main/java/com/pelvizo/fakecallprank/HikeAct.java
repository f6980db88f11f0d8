/*
 * The screen a Hike-style notification opens; ChatScreen supplies all of it.
 */
package com.pelvizo.fakecallprank;

public class HikeAct extends ChatScreen {
}
