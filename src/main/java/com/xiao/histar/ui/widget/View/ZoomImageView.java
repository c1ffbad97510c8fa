/*
 * Shows a drawable through one Matrix that this view owns. setDefaultScale resets the matrix to
 * fit, onScale scales it around the fingers' focus, and single-finger moves translate it. After
 * each change, checkBounds maps the picture's bounds through the matrix and shifts it so the
 * picture is centred or covers the view.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture of a build step: two fingers zoom it (from fitting the view up to 4 times that), one
 * finger moves it. setDefaultScale() fits the whole picture into the view, centred.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;//最大放大倍数(相对于适应大小)

    private Matrix mMatrix = new Matrix();
    /**
     * Set only by setDefaultScale; the zoom limits are taken relative to it.
     */
    private float mFitScale = 1f;//适应view时的缩放比例
    private float mLastX, mLastY;
    private boolean isDrag;
    private ScaleGestureDetector mScaleGestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Read from MSCALE_X; X and Y are always scaled by the same amount here, so this
                // value stands for both.
                float scale = getScale();
                // keep the scale between fit and MAX_ZOOM times fit
                float factor = Math.max(mFitScale / scale,
                        Math.min(detector.getScaleFactor(), mFitScale * MAX_ZOOM / scale));
                // For example, with fit 0.5, current scale 1.8 and a gesture factor of 1.5, the
                // cap 0.5*4/1.8 ≈ 1.11 wins, and the scale ends at exactly 2.0.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                return true;
            }
        });
    }

    /**
     * Fits the current picture into the view and centres it. Before the view has a size this
     * happens in onSizeChanged.
     */
    public void setDefaultScale() {
        Drawable drawable = getDrawable();
        // With no drawable, no laid-out size or no positive intrinsic size there is nothing to
        // fit, and the matrix is left as it was.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The smaller ratio makes the whole picture fit. For example, 1000x500 in a 500x500 view
        // gets 0.5 and is moved down 125 to centre it.
        mFitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        mMatrix.setScale(mFitScale, mFitScale);
        mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2, (getHeight() - dh * mFitScale) / 2);
        setImageMatrix(mMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits on every size change, so any zoom and position are lost when the view is resized.
        setDefaultScale();
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * A picture smaller than the view stays centred; a larger one leaves no gap at its edges.
     */
    private void checkBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // rect now holds the picture's on-screen bounds.
        mMatrix.mapRect(rect);
        mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private float offset(float start, float end, int size) {
        if (end - start <= size) {
            // The picture fits along this axis, so it is centred. For example, start 100, end 300
            // and size 500 give (500-400)/2 = 50, which moves it to 150..350.
            return (size - start - end) / 2;
        }
        if (start > 0) {
            // The picture is larger than the view, so a gap can open at only one edge; this closes
            // a gap at the start, and the next check closes one at the end.
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        // The detector sees every event first so it can follow a pinch whatever the drag state is.
        mScaleGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = true;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // two fingers zoom; moving starts again with the next single touch
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    // Movement is taken relative to the last event, so the picture follows the
                    // finger.
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    checkBounds();
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDrag = false;
                break;
            default:
                break;
        }
        // Consumes the whole gesture whenever a drawable is set.
        return true;
    }
}
