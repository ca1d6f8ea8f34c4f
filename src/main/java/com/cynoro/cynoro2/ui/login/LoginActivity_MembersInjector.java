/*
 * Fills a LoginActivity's presenter and softKeyboardHelper fields from two providers.
 * injectMembers sets both fields, and the static helpers set one field each; every call asks the
 * matching provider for a value.
 */
package com.cynoro.cynoro2.ui.login;

import com.cynoro.cynoro2.util.SoftKeyboardHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  private final Provider<SoftKeyboardHelper> softKeyboardHelperProvider;

  public LoginActivity_MembersInjector(
      Provider<LoginPresenter> presenterProvider,
      Provider<SoftKeyboardHelper> softKeyboardHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.softKeyboardHelperProvider = softKeyboardHelperProvider;
  }

  /**
   * Static creator with the same effect as the constructor; it stores the providers without
   * calling them.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<LoginPresenter> presenterProvider,
      Provider<SoftKeyboardHelper> softKeyboardHelperProvider) {
    return new LoginActivity_MembersInjector(presenterProvider, softKeyboardHelperProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null activity is rejected before either provider is asked, so neither get runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.softKeyboardHelper = softKeyboardHelperProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do no null check on the activity before writing the
   * field.
   */
  public static void injectPresenter(
      LoginActivity instance, Provider<LoginPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectSoftKeyboardHelper(
      LoginActivity instance, Provider<SoftKeyboardHelper> softKeyboardHelperProvider) {
    instance.softKeyboardHelper = softKeyboardHelperProvider.get();
  }
}
