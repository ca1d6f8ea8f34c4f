/*
 * Fills WebViewActivity's presenter field from a Provider. injectMembers throws
 * NullPointerException for a null activity. The static injectPresenter makes the same assignment
 * without the check. The provider is queried again on each call, so sharing of presenters depends
 * on the provider's scope.
 */
package com.cynoro.cynoro2.ui.webview;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  private final Provider<WebViewPresenter> presenterProvider;

  public WebViewActivity_MembersInjector(Provider<WebViewPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WebViewActivity> create(
      Provider<WebViewPresenter> presenterProvider) {
    return new WebViewActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      WebViewActivity instance, Provider<WebViewPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
