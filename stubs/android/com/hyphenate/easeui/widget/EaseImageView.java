// Stand-in for EaseUI (Hyphenate's chat UI module): an ImageView drawn as a circle (shape type 1) or a rectangle
// (other shape types, the default 0), with an optional border.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EaseImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int shapeType;
    private int borderWidth;

    public EaseImageView(Context context) {
        this(context, null);
    }

    public EaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the setters set shape and border in this stub: attributes in attrs go to ImageView
     * alone, while EaseUI's view also reads its shape, border and radius from them.
     */
    public EaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
    }

    /** 1: circle; anything else: rectangle. */
    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /** Border width in pixels; 0 draws no border. */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float half = borderWidth / 2f;
        if (shapeType == 1) {
            float cx = w / 2f;
            float cy = h / 2f;
            float r = Math.min(w, h) / 2f;
            clip.reset();
            clip.addCircle(cx, cy, r, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
            if (borderWidth > 0) {
                canvas.drawCircle(cx, cy, r - half, borderPaint);
            }
        } else {
            super.onDraw(canvas);
            if (borderWidth > 0) {
                canvas.drawRect(half, half, w - half, h - half, borderPaint);
            }
        }
    }
}
