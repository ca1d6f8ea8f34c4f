/*
 * Finds WebViewActivity's views inside a root view and stores six of them in the activity's
 * fields. It also wires five buttons to the activity's click methods through debouncing listeners.
 * The constructor sets up every binding and unbind() reverses them. unbind may run only once: a
 * second call finds target already null and throws IllegalStateException.
 */
package com.cynoro.cynoro2.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.widget.ProgressView;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * unbind() clears this field, and the null value marks the bindings as already released.
   */
  private WebViewActivity target;

  /**
   * The button views are kept so unbind can remove their listeners. The left and right buttons
   * have no field in the activity, so these are the only references held to them.
   */
  private View cardButtonView;
  private View homeButtonView;
  private View qrButtonView;
  private View leftButtonView;
  private View rightButtonView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // The window's decor view is the search root, so every bound id must exist somewhere in the
    // activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given class. The
    // quoted description names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressView.class);
    target.webViewWrapper = Utils.findRequiredViewAsType(source, R.id.webView_wrapper, "field 'webViewWrapper'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.web_button_card, "field 'cardButton' and method 'onClickCard'");
    target.cardButton = view;
    cardButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // on the main thread. A fast double tap therefore calls onClickCard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_button_home, "field 'homeButton' and method 'onClickHome'");
    target.homeButton = view;
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_button_qr, "field 'qrButton' and method 'onClickQR'");
    target.qrButton = view;
    qrButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQR();
      }
    });
    // This button is bound only for its click method, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.web_button_left, "method 'onClickLeft'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_button_right, "method 'onClickRight'");
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and this.target is nulled before anything else. A repeated call
    // therefore fails at the check instead of clearing the fields twice.
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progress = null;
    target.webViewWrapper = null;
    target.cardButton = null;
    target.homeButton = null;
    target.qrButton = null;

    // Each listener holds the activity as its target. Removing them keeps the views from holding
    // on to the activity after unbind.
    cardButtonView.setOnClickListener(null);
    cardButtonView = null;
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    qrButtonView.setOnClickListener(null);
    qrButtonView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
