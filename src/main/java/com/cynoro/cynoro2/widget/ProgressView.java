package com.cynoro.cynoro2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cynoro.cynoro2.R;

/**
 * Кастомная View для прогесса загрузки страниц
 */
public class ProgressView extends View {

    private final Paint paint = new Paint();
    private int progress;

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.web_view_progress_color, null));
    }

    /**
     * Multiplies before dividing so integer math keeps precision. For example, width 1080 at
     * progress 37 gives 39960 / 100 = 399 px.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //рисуем прямоугольник в канве с индикацией текущего прогресса
        canvas.drawRect(0, 0, canvas.getWidth() * progress / 100, canvas.getHeight(), paint);
    }

    /**
     * Устанавливает новое значение прогресс
     *
     * @param progress Значение, которое нужно задать (0-100)
     */
    public void setProgress(int progress) {
        // Expected range is 0 to 100. The value is stored unchanged, and invalidate schedules a
        // redraw.
        this.progress = progress;
        this.invalidate();
    }
}
