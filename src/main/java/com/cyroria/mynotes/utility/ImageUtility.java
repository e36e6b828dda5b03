package com.cyroria.mynotes.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageUtility {

	//a drawing as a Base64 PNG, the form table_note keeps it in.
	public static String BitMapToString(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	}

	//back from a Base64 PNG; null when the text is null or no picture.
	public static Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] bytes = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception ex) {
			Log.e("IMAGE", "error 1301: " + ex.getMessage());
			return null;
		}
	}
}
