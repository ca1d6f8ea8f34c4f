/*
 * Binds LoginActivity's views and handlers to a view tree. The constructor looks up required views
 * by id, stores some on the activity, and wires the join and login buttons to its click methods
 * and the username and security fields to its text-change methods. It keeps each view and watcher
 * it touched, so unbind can clear the activity's fields and detach those listeners exactly once; a
 * second unbind throws.
 */
package com.cynoro.cynoro2.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.widget.ProgressIndicator;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296450;

  private View view2131296472;

  private View view2131296676;

  private TextWatcher view2131296676TextWatcher;

  private View view2131296569;

  private TextWatcher view2131296569TextWatcher;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit source view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is absent from source, and the AsType and castView
    // forms also throw on the wrong view type, so binding fails here rather than at first use.
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'progressIndicator'", ProgressIndicator.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.logo = Utils.findRequiredViewAsType(source, R.id.loginLogo, "field 'logo'", ImageView.class);
    // The join view is looked up once and serves as both the buttonJoin field and the click
    // target; the login view only gets a listener and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.join, "field 'buttonJoin' and method 'onClickJoin'");
    target.buttonJoin = Utils.castView(view, R.id.join, "field 'buttonJoin'", Button.class);
    view2131296450 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single doClick, so
    // onClickJoin is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickJoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClickLogin'");
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.username, "method 'onUsernameTextChanged'");
    view2131296676 = view;
    view2131296676TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onUsernameTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296676TextWatcher);
    view = Utils.findRequiredView(source, R.id.security, "method 'onSecurityTextChanged'");
    view2131296569 = view;
    view2131296569TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onSecurityTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296569TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressIndicator = null;
    target.content = null;
    target.logo = null;
    target.buttonJoin = null;

    // Listeners are detached through the stored views, because the login, username and security
    // views were never put on the activity's fields.
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
    ((TextView) view2131296676).removeTextChangedListener(view2131296676TextWatcher);
    view2131296676TextWatcher = null;
    view2131296676 = null;
    ((TextView) view2131296569).removeTextChangedListener(view2131296569TextWatcher);
    view2131296569TextWatcher = null;
    view2131296569 = null;
  }
}
