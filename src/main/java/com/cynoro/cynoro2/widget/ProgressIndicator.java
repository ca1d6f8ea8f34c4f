/*
 * Covers its parent with a colored overlay that holds a ProgressWheel, and animates the wheel in
 * and out. The constructor inflates the layout into the view itself and binds the wheel, so show()
 * and hide() work only after construction. Both methods pass the whole overlay to
 * FadeAnimatorListener along with a show or hide flag. An empty click handler keeps touches from
 * reaching views underneath.
 */
package com.cynoro.cynoro2.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.ui.common.FadeAnimatorListener;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Отображает анимированный вращающийся индикатор выполнения, который находится на полупрозрачном
 * фоне и не дает возможности взаимодействовать с родительским View
 */
public class ProgressIndicator extends FrameLayout {

    @BindView(R.id.progress_progress)
    ProgressWheel progressWheel;

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_progress, this);
        ButterKnife.bind(this);

        //Нажатия перехватываются пустым обработчиком, поэтому звук нажатия отключён
        setSoundEffectsEnabled(false);
    }

    public void show() {
        // Grows the wheel from wherever hide() left it (half size and transparent) to full size
        // and opacity over 300 ms.
        progressWheel.animate()
                .setDuration(300)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setListener(new FadeAnimatorListener(this, true));
    }

    public void hide() {
        progressWheel.animate()
                .setDuration(300)
                .scaleX(0.5f)
                .scaleY(0.5f)
                .alpha(0f)
                .setListener(new FadeAnimatorListener(this, false));
    }

    public void setColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @ColorInt
    public int getColor() {
        // Assumes the background is a ColorDrawable, as setColor() produces. Any other background
        // type throws ClassCastException.
        return ((ColorDrawable) getBackground()).getColor();
    }

    @OnClick
    public void onClick() {
    }
}
