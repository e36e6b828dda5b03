package com.cyroria.mynotes.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The note's text field, drawn as ruled paper: a line under each line of text, down to the
 * bottom of the field.
 */
public class LineEditText extends EditText {

	private Rect mRect = new Rect();
	private Paint mPaint = new Paint();

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0x40000000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		int count = Math.max(getLineCount(), getHeight() / lineHeight);
		int baseline = getLineBounds(0, mRect);
		for (int i = 0; i < count; i++) {
			canvas.drawLine(mRect.left, baseline + 1, mRect.right, baseline + 1, mPaint);
			baseline += lineHeight;
		}
		super.onDraw(canvas);
	}
}
