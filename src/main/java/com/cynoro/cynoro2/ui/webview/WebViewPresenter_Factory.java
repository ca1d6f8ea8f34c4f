/*
 * Builds a new WebViewPresenter on each get(). It takes a PreferencesHelper and then a LogicUtil
 * from their providers and passes them to the constructor. It runs the members injector over the
 * result before returning it. create() is a static shortcut for the constructor. No instance is
 * cached here, so sharing one presenter depends on the scope around this factory.
 */
package com.cynoro.cynoro2.ui.webview;

import com.cynoro.cynoro2.util.LogicUtil;
import com.cynoro.cynoro2.util.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WebViewPresenter_Factory implements Factory<WebViewPresenter> {
  private final MembersInjector<WebViewPresenter> webViewPresenterMembersInjector;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<LogicUtil> logicUtilProvider;

  public WebViewPresenter_Factory(
      MembersInjector<WebViewPresenter> webViewPresenterMembersInjector,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LogicUtil> logicUtilProvider) {
    this.webViewPresenterMembersInjector = webViewPresenterMembersInjector;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.logicUtilProvider = logicUtilProvider;
  }

  @Override
  public WebViewPresenter get() {
    // injectMembers runs the given injector on the new presenter and returns that same instance.
    // get() therefore returns a presenter only after the injector has processed it.
    return MembersInjectors.injectMembers(
        webViewPresenterMembersInjector,
        new WebViewPresenter(preferencesHelperProvider.get(), logicUtilProvider.get()));
  }

  public static Factory<WebViewPresenter> create(
      MembersInjector<WebViewPresenter> webViewPresenterMembersInjector,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LogicUtil> logicUtilProvider) {
    return new WebViewPresenter_Factory(webViewPresenterMembersInjector, preferencesHelperProvider, logicUtilProvider);
  }
}
