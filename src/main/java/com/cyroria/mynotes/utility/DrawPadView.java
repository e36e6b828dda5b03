/*
 * Touch-driven drawing view. Each ACTION_DOWN starts a new Path and snapshots the current pen into
 * a Paint, MOVE and UP extend that path, and onDraw replays every path with its own paint. paths
 * and paints are parallel lists kept the same length, so setColor, setStyle and setPaintWidth
 * change only strokes begun afterwards.
 */
package com.cyroria.mynotes.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The drawing pad. Each finger stroke becomes a path drawn with the pen as it was when the stroke
 * began: its colour, style (1 stroke, 2 fill) and width.
 */
public class DrawPadView extends View {

	private int color = Color.RED;
	private int style = 1;
	private int paintWidth = 10;

	private Path path;
	/**
	 * paths.get(i) is always drawn with paints.get(i), so both lists are added to and cleared
	 * together.
	 */
	private ArrayList<Path> paths = new ArrayList<Path>();
	private ArrayList<Paint> paints = new ArrayList<Paint>();

	public DrawPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setPaintWidth(int paintWidth) {
		this.paintWidth = paintWidth;
	}

	//drops every stroke; the background stays.
	public void clearScreen() {
		paths.clear();
		paints.clear();
		invalidate();
	}

	private Paint newPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(paintWidth);
		// Style 2 fills the area the path encloses; any other value strokes it, so an unknown
		// style still draws lines.
		paint.setStyle(style == 2 ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path = new Path();
				path.moveTo(x, y);
				// The paint is built at touch-down, so a pen change made in mid-stroke does not
				// alter this stroke.
				paths.add(path);
				paints.add(newPaint());
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				break;
			default:
				// Any other action is reported as not consumed, and no redraw is requested.
				return false;
		}
		invalidate();
		return true;
	}
}
