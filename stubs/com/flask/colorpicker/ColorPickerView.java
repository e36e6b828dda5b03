/*
 * Stand-in for the colour picker library (not served by any registry here): a small working
 * picker. It draws a wheel of `density` colour swatches whose hues go round from the initial
 * colour's; a tap selects the nearest swatch.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private final int[] colors;
    private int selected;
    private OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This stub sets just `density` swatches on one ring, all at the initial colour's saturation
     * and value, with hues stepped evenly round from its hue; the library's flower wheel also
     * spreads its circles over rings of rising saturation.
     */
    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        colors = new int[density];
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        float hue = hsv[0];
        for (int i = 0; i < density; i++) {
            hsv[0] = (hue + 360f * i / density) % 360f;
            colors[i] = Color.HSVToColor(Color.alpha(initialColor), hsv);
        }
        colors[0] = initialColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    private float wheelRadius() {
        return Math.min(getWidth(), getHeight()) * 0.35f;
    }

    private double angleOf(int index) {
        return 2 * Math.PI * index / colors.length - Math.PI / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (size == 0) {
            size = 300;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = wheelRadius();
        float swatch = (float) (r * Math.sin(Math.PI / colors.length)) * 0.9f;
        for (int i = 0; i < colors.length; i++) {
            float x = cx + (float) (r * Math.cos(angleOf(i)));
            float y = cy + (float) (r * Math.sin(angleOf(i)));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawCircle(x, y, swatch, paint);
            if (i == selected) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(x, y, swatch + 4, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double angle = Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f) + Math.PI / 2;
            selected = (int) Math.round(angle / (2 * Math.PI) * colors.length + colors.length) % colors.length;
            invalidate();
            if (listener != null) {
                listener.onColorSelected(colors[selected]);
            }
        }
        return true;
    }
}
