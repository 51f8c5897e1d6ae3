/*
 * A custom view in which setProgress clamps a degree value and asks for a redraw. onDraw fits an
 * oval into the padded area, inset by half the stroke, then draws a translucent white full ring
 * and an amber arc of that many degrees starting at the top. A non-square view gives an oval ring.
 */
package com.misadex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows the time left: the progress (0 to 360) is drawn as an arc from the top,
 * clockwise, over a faint full circle.
 */
public class ProgressWheel extends View {

    private int progress = 0;
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The stroke is 6 dp converted to pixels by display density, so it is 12 px at density 2.
        float width = 6 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(0x44FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(Color.rgb(255, 193, 7));
    }

    /**
     * @param progress degrees of the arc, 0 to 360
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped: 400 becomes 360 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the whole stroke
        // inside the padding.
        float inset = barPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Canvas angles start at three o'clock and grow clockwise, so -90 starts the arc at the
        // top.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
    }
}
