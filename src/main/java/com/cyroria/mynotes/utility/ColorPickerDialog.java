package com.cyroria.mynotes.utility;

/**
 * Colour picking for the drawing screens: they keep an OnColorChangedListener that takes the
 * chosen colour as the pen's.
 */
public class ColorPickerDialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}
}
