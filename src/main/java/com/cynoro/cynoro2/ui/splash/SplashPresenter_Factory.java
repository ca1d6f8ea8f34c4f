/*
 * Builds a new SplashPresenter on every get(). It takes a PreferencesHelper from its provider and
 * passes it to the constructor. It then runs the members injector over the new instance before
 * returning it. create() is a static shortcut for the constructor. The factory keeps no instance
 * itself, so any reuse of one presenter across configuration changes has to come from the scope
 * that wraps this factory.
 */
package com.cynoro.cynoro2.ui.splash;

import com.cynoro.cynoro2.util.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final MembersInjector<SplashPresenter> splashPresenterMembersInjector;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public SplashPresenter_Factory(
      MembersInjector<SplashPresenter> splashPresenterMembersInjector,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.splashPresenterMembersInjector = splashPresenterMembersInjector;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public SplashPresenter get() {
    return MembersInjectors.injectMembers(
        splashPresenterMembersInjector, new SplashPresenter(preferencesHelperProvider.get()));
  }

  public static Factory<SplashPresenter> create(
      MembersInjector<SplashPresenter> splashPresenterMembersInjector,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new SplashPresenter_Factory(splashPresenterMembersInjector, preferencesHelperProvider);
  }
}
