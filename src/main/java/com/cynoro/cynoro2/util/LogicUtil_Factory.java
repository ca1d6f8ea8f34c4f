/*
 * Supplies LogicUtil instances for dependency injection by passing an Application and a
 * PreferencesHelper from two providers to its constructor. Each get() call asks both providers
 * again and builds a new LogicUtil. create() wraps providers in a factory, and newLogicUtil()
 * calls the constructor directly with ready values.
 */
package com.cynoro.cynoro2.util;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogicUtil_Factory implements Factory<LogicUtil> {
  private final Provider<Application> contextProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public LogicUtil_Factory(
      Provider<Application> contextProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.contextProvider = contextProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public LogicUtil get() {
    // Providers are read here and not in the constructor, so dependencies are resolved only when
    // an instance is requested.
    return new LogicUtil(contextProvider.get(), preferencesHelperProvider.get());
  }

  public static Factory<LogicUtil> create(
      Provider<Application> contextProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new LogicUtil_Factory(contextProvider, preferencesHelperProvider);
  }

  /** Proxies {@link LogicUtil#LogicUtil(Application, PreferencesHelper)}. */
  public static LogicUtil newLogicUtil(Application context, PreferencesHelper preferencesHelper) {
    return new LogicUtil(context, preferencesHelper);
  }
}
