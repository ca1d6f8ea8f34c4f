/*
 * Ties a view's visibility to a fade animation: the view is shown as a fade-in starts and removed
 * from layout as a fade-out ends.
 */
package com.cynoro.cynoro2.ui.common;

import android.animation.Animator;
import android.view.View;

public class FadeAnimatorListener extends BaseAnimatorListener {
    private final View view;
    private final boolean fadeIn;

    public FadeAnimatorListener(View view, boolean fadeIn) {
        this.view = view;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (fadeIn)
            view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the hidden view no longer takes layout space.
        if (!fadeIn)
            view.setVisibility(View.GONE);
    }
}
