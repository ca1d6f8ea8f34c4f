/*
 * Builds a new LoginPresenter on each get call. It asks its three providers for the service, the
 * preferences helper and the logic helper, calls the constructor, then passes the new object
 * through the members injector before returning it.
 */
package com.cynoro.cynoro2.ui.login;

import com.cynoro.cynoro2.remote.CynoroService;
import com.cynoro.cynoro2.util.LogicUtil;
import com.cynoro.cynoro2.util.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private final Provider<CynoroService> serviceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<LogicUtil> logicUtilProvider;

  public LoginPresenter_Factory(
      MembersInjector<LoginPresenter> loginPresenterMembersInjector,
      Provider<CynoroService> serviceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LogicUtil> logicUtilProvider) {
    this.loginPresenterMembersInjector = loginPresenterMembersInjector;
    this.serviceProvider = serviceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.logicUtilProvider = logicUtilProvider;
  }

  @Override
  public LoginPresenter get() {
    // The members injector runs only after the constructor has finished, including its request
    // queue setup, so any fields it injects are set on a fully built presenter.
    return MembersInjectors.injectMembers(
        loginPresenterMembersInjector,
        new LoginPresenter(
            serviceProvider.get(), preferencesHelperProvider.get(), logicUtilProvider.get()));
  }

  /**
   * Static creator; it stores the four arguments without calling any of them.
   */
  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> loginPresenterMembersInjector,
      Provider<CynoroService> serviceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<LogicUtil> logicUtilProvider) {
    return new LoginPresenter_Factory(
        loginPresenterMembersInjector, serviceProvider, preferencesHelperProvider, logicUtilProvider);
  }
}
