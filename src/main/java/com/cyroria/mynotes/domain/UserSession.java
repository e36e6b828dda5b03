/*
 * Process-wide mutable pen style and palette colour, starting at 1 and black.
 */
package com.cyroria.mynotes.domain;

import android.graphics.Color;

public class UserSession {
 	public static int pen_style = 1;
 	public static int pallete_color = Color.BLACK;
}
