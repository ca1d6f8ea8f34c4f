/*
 * Wires ProgressIndicator to its layout. The constructor finds the required ProgressWheel by id
 * and registers a debounced click listener on the source view that calls onClick(). unbind()
 * reverses both steps and may run only once.
 */
package com.cynoro.cynoro2.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynoro.cynoro2.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ProgressIndicator_ViewBinding implements Unbinder {
  private ProgressIndicator target;

  private View viewSource;

  @UiThread
  public ProgressIndicator_ViewBinding(ProgressIndicator target) {
    this(target, target);
  }

  @UiThread
  public ProgressIndicator_ViewBinding(final ProgressIndicator target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or if that view is not a ProgressWheel.
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_progress, "field 'progressWheel'", ProgressWheel.class);
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressIndicator target = this.target;
    // A second unbind() call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWheel = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
