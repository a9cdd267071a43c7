// Stand-in for the Palette drawing board (com.beyondsw.palette): a view that records finger strokes
// as paths (pen strokes in black, eraser strokes that clear what is under them), with undo, redo
// and clear, and renders them to a bitmap on a white background.
package com.beyondsw.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PaletteView extends View {

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;
        final Mode mode;

        Stroke(Paint paint, Mode mode) {
            this.paint = paint;
            this.mode = mode;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private final float density;
    private Mode mode = Mode.DRAW;
    private Stroke current;
    private float lastX;
    private float lastY;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** True when a pen stroke is on the board (after undo/redo/clear). */
    public boolean isDraw() {
        for (Stroke stroke : strokes) {
            if (stroke.mode == Mode.DRAW) {
                return true;
            }
        }
        return false;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        undone.clear();
        current = null;
        invalidate();
    }

    /** The drawing on a white background, at the view's size. */
    public Bitmap buildBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(renderStrokes(bitmap.getWidth(), bitmap.getHeight()), 0, 0, null);
        return bitmap;
    }

    /** Strokes on a transparent layer, so eraser strokes clear only earlier pen strokes. */
    private Bitmap renderStrokes(int width, int height) {
        Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        for (Stroke stroke : new ArrayList<>(strokes)) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        return layer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() > 0 && getHeight() > 0 && !strokes.isEmpty()) {
            canvas.drawBitmap(renderStrokes(getWidth(), getHeight()), 0, 0, null);
        }
    }

    private Paint newPaint(Mode mode) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (mode == Mode.ERASER) {
            paint.setStrokeWidth(20 * density);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(3 * density);
            paint.setColor(Color.BLACK);
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(newPaint(mode), mode);
                current.path.moveTo(x, y);
                // A tap without moving still leaves a dot.
                current.path.lineTo(x + 0.1f, y + 0.1f);
                strokes.add(current);
                undone.clear();
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                    current = null;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
