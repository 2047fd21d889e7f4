// Replacement for the ColorSeekBar library, which no registry here serves: a horizontal bar of
// colours; touching or dragging picks the colour under the finger.
package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public class ColorSeekBar extends View {
    /**
     * The colors are fixed in this stub, and its constructor reads no color attributes, unlike the
     * library, whose bar takes its colors from a layout attribute.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    private final Paint barPaint = new Paint();
    private final Paint thumbPaint = new Paint();
    private float thumbX;
    private int color = COLORS[0];
    private OnColorChangeListener onColorChangeListener;

    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.GRAY);
        thumbPaint.setStrokeWidth(6);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        barPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        canvas.drawLine(thumbX, 0, thumbX, getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        thumbX = Math.max(0, Math.min(event.getX(), getWidth()));
        // Where the finger is between two neighbouring colours of the bar.
        float position = getWidth() == 0 ? 0 : thumbX / getWidth() * (COLORS.length - 1);
        int left = Math.min((int) position, COLORS.length - 2);
        color = ColorUtils.blendARGB(COLORS[left], COLORS[left + 1], position - left);
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(color);
        }
        invalidate();
        return true;
    }
}
