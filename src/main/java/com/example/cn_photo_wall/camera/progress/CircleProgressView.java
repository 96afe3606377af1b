/*
 * Draws a circular progress indicator: a full ring in the progress tint, with an arc in the
 * secondary tint laid over it that sweeps clockwise from twelve o'clock. Stroke width and tints
 * are read once from XML attributes in the constructor. setProgress stores the value and requests
 * a redraw, and onDraw rebuilds the paint and bounds on every pass.
 */
package com.example.cn_photo_wall.camera.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;

import res.Styleable;

/**
 * Circular progress view: a full ring in the progress tint with an arc in the
 * secondary tint drawn on top of it.
 */

public class CircleProgressView extends View {

    /**
     * Reused on each draw; onDraw overwrites all four edges before drawing.
     */
    public final RectF progressRect = new RectF();
    public final Paint progressPaint = new Paint();

    public int strokeWidth = 20;
    public int maxProgress = 100;
    public int progress = 0;
    public ColorStateList progressTint;
    public ColorStateList secondaryProgressTint;

    public CircleProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        parseAttributes(attributeSet);
    }

    public final void parseAttributes(AttributeSet attributeSet) {
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(
                getContext(),
                attributeSet,
                Styleable.MaterialProgressBar,
                0,
                0
        );

        // Falls back to 20 when the layout does not set the attribute.
        strokeWidth = attributes.getInt(Styleable.MaterialProgressBar_mpb_stroke_width, 20);

        // A tint stays null when its attribute is absent, and onDraw calls getDefaultColor on both
        // tints, so layouts using this view must set both.
        if (attributes.hasValue(Styleable.MaterialProgressBar_mpb_progressTint)) {
            progressTint = attributes.getColorStateList(Styleable.MaterialProgressBar_mpb_progressTint);
        }
        if (attributes.hasValue(Styleable.MaterialProgressBar_mpb_secondaryProgressTint)) {
            secondaryProgressTint = attributes.getColorStateList(Styleable.MaterialProgressBar_mpb_secondaryProgressTint);
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Drawing uses a square of the shorter side, anchored at the top-left corner, so a 200x150
        // view draws in a 150x150 square.
        if (width != height) {
            width = height = Math.min(width, height);
        }

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressTint.getDefaultColor());

        // Draw background color
        canvas.drawColor(Color.TRANSPARENT);

        // Draw the full ring, then the progress arc on top of it
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        // Insetting by half the stroke keeps the stroke inside the square: stroke 20 on side 150
        // gives the rect (10, 10, 140, 140), and an odd width rounds down, so 21 also insets by
        // 10.
        progressRect.left = strokeWidth >> 1;
        progressRect.top = strokeWidth >> 1;
        progressRect.right = width - (strokeWidth >> 1);
        progressRect.bottom = height - (strokeWidth >> 1);
        canvas.drawArc(progressRect, -90, 360, false, progressPaint);

        progressPaint.setColor(secondaryProgressTint.getDefaultColor());

        // The float cast avoids integer division, which would give 0 for any progress below max;
        // 25 of 100 sweeps 90 degrees from -90, the top.
        canvas.drawArc(
                progressRect,
                -90,
                (progress / (float) maxProgress) * 360,
                false,
                progressPaint
        );
    }

    /**
     * Does not invalidate; the new maximum shows on the next redraw, for example after
     * setProgress.
     */
    public void setMaxProgress(int max) {
        maxProgress = max;
    }

    public void setProgress(int value) {
        progress = value;
        invalidate();
    }
}
