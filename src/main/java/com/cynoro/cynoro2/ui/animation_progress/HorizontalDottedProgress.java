/*
 * Draws a fixed-size row of dots with one dot drawn larger, and moves that larger dot one place
 * right each time an endlessly repeating 100 ms animation restarts. Attaching the view starts the
 * animation. Each animation frame invalidates the view so onDraw repaints, and each repeat
 * advances mDotPosition, wrapping back to the first dot after the last.
 */
package com.cynoro.cynoro2.ui.animation_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.cynoro.cynoro2.R;

public class HorizontalDottedProgress extends View{

    /**
     * Index of the enlarged dot, from 0 to mDotAmount - 1; only the animation's repeat callback
     * changes it.
     */
    private int mDotPosition;
    private int mDotRadius = 10;
    private int mBounceDotRadius = 15;
    private int mDotAmount = 9;

    public HorizontalDottedProgress(Context context) {
        super(context);
    }

    public HorizontalDottedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalDottedProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.web_view_bar_background));
        createDot(canvas, paint);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    private void createDot(Canvas canvas, Paint paint) {

        for(int i=0; i<mDotAmount; i++){

            if(i == mDotPosition){
                // Dots are 30 px apart, so nine dots have centers at 10, 40, ... 250; all share y
                // = 15, so the enlarged dot of radius 15 fills the full 30 px height.
                canvas.drawCircle(((i*30)+10), mBounceDotRadius, mBounceDotRadius, paint);
            }else
                canvas.drawCircle(((i*30)+10), mBounceDotRadius, mDotRadius, paint);
        }

    }

    /**
     * Set desired measures for the view
     *
     * @param widthMeasureSpec width
     * @param heightMeasureSpec height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden: 9 * 30 = 270 px wide and 15 * 2 = 30 px high, which
        // fits the last enlarged dot, whose right edge is at 250 + 15 = 265.
        setMeasuredDimension(mDotAmount*30, (mBounceDotRadius*2));
    }

    /**
     * Custom animation class
     */
    private class BounceAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The transformation itself is unused; invalidating on every frame is what makes
            // onDraw run again.
            invalidate();
        }
    }

    /**
     * Starts repeat bounce animation
     */
    private void startAnimation() {
        BounceAnimation bounceAnimation = new BounceAnimation();
        bounceAnimation.setDuration(100);
        bounceAnimation.setRepeatCount(Animation.INFINITE);
        bounceAnimation.setInterpolator(new LinearInterpolator());
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                mDotPosition++;
                // Wraps after the last dot: 8 becomes 9 here and is reset to 0.
                if(mDotPosition == mDotAmount){
                    mDotPosition = 0;
                }
                Log.d("INFOMETHOD", "----On Animation Repeat----");
            }
        });
        startAnimation(bounceAnimation);
    }
}
