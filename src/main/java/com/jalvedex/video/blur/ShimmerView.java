/*
 * Draws a rounded rectangle filled with a moving linear gradient, giving a sweeping highlight over
 * the content beneath it. The gradient and its translation matrix are built once, on the first
 * size change with a non-zero width; a ValueAnimator then rewrites that matrix each frame and
 * invalidates. With autoRun on at construction, the animator starts after the first global layout
 * and repeats forever, is cancelled on detach and restarted on reattach. Nothing is drawn until
 * both the started flag and the matrix are set.
 */
package com.jalvedex.video.blur;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class ShimmerView extends View {
    /**
     * Captured from the first non-zero size and not updated afterwards, so later resizes keep the
     * original sweep distance.
     */
    public int shimmerWidth = 0, shimmerHeight = 0;
    public float translateX = 0, translateY = 0;

    public Paint paint;
    public Shader shader;
    public Matrix matrix;
    public RectF rect;
    public boolean started = false;
    public boolean autoRun = true;
    public ValueAnimator animator;

    public ShimmerView(Context context, AttributeSet att) {
        super(context, att);
        init();
    }

    public final void init() {
        rect = new RectF();
        paint = new Paint();
        setupAnimator();
    }

    public final void setupAnimator() {
        this.animator = ValueAnimator.ofFloat(0, 1f);

        // One pass of the sweep takes 3.5 seconds.
        this.animator.setDuration(3500);

        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(
                    ValueAnimator animator) {
                ShimmerView shimmerView = ShimmerView.this;
                float value = (float) animator.getAnimatedValue();

                // Moves the gradient from two widths left of the view to two widths right; with
                // width 200, value 0 gives -400, 0.5 gives 0 and 1 gives 400, while the vertical
                // offset grows from 0 to the full height.
                shimmerView.translateX = 4 * shimmerView.shimmerWidth * value - 2 * shimmerView.shimmerWidth;
                shimmerView.translateY = shimmerView.shimmerHeight * value;

                // Both stay null until a non-zero size has been seen, so early frames only
                // invalidate.
                if (shimmerView.matrix != null) {
                    shimmerView.matrix.setTranslate(shimmerView.translateX, shimmerView.translateY);
                }

                if (shimmerView.shader != null) {
                    shimmerView.shader.setLocalMatrix(shimmerView.matrix);
                }

                ShimmerView.this.invalidate();
            }
        });

        // autoRun is read here, during construction, so calling setAutoRun after the constructor
        // changes nothing unless setupAnimator runs again.
        if (this.autoRun) {
            this.animator.setRepeatCount(ValueAnimator.INFINITE);

            this.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ShimmerView shimmerView = ShimmerView.this;
                            // The listener removes itself so the animator is started on the first
                            // layout pass only.
                            ShimmerView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            shimmerView.started = true;

                            if (shimmerView.animator != null) {
                                shimmerView.animator.start();
                            }
                        }
                    });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Corner radius is fixed at 96 px in both directions, whatever the view's size.
        if (started && this.matrix != null) {
            canvas.drawRoundRect(rect, 96, 96, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sets the rectangle to the measured size on every measure; onSizeChanged also sets it
        // when the gradient is first built.
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw,
                                 int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero width leaves shimmerWidth at 0, so the gradient is built on a later size change
        // instead.
        if (shimmerWidth == 0) {
            shimmerWidth = this.getWidth();
            shimmerHeight = this.getHeight();

            if (shimmerWidth > 0) {
                // The gradient spans one view width centred on x = 0, running from top to bottom;
                // CLAMP extends the end colours beyond that span, so the rest of the rectangle
                // takes the edge colour.
                shader =
                        new LinearGradient(
                                -shimmerWidth / 2,
                                0,
                                shimmerWidth / 2,
                                shimmerHeight,
                                new int[]{0x00FFFFFF,
                                        0x73FFFFFF,
                                        0x00FFFFFF,
                                        0x99FFFFFF,
                                        0x00FFFFFF},
                                new float[]{
                                        0.2f,
                                        0.35f,
                                        0.5f,
                                        0.7f,
                                        1.0f},
                                Shader.TileMode
                                        .CLAMP);

                this.paint.setShader(shader);
                // LIGHTEN keeps the lighter of the gradient and what is already drawn, so the band
                // can only brighten the content below.
                this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

                matrix = new Matrix();

                // Puts the band two widths to the left, matching the animator's starting
                // horizontal offset, before the first frame arrives.
                matrix.setTranslate(shimmerWidth * -2, shimmerHeight);

                shader.setLocalMatrix(matrix);

                rect.set(0, 0, w, h);
            }
        }
    }

    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only an animator that the first layout already started, so a view built with
        // autoRun off stays idle.
        if (started && animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops update callbacks from invalidating a view that is no longer attached.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
