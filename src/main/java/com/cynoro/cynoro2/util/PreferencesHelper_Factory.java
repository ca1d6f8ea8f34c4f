/*
 * Builds PreferencesHelper instances for dependency injection from three providers: shared
 * preferences, a Gson instance and a Context. The constructor only keeps the providers. Each get()
 * reads all three and constructs a new helper, and create() is a static shortcut for the
 * constructor.
 */
package com.cynoro.cynoro2.util;

import android.content.Context;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesHelper_Factory implements Factory<PreferencesHelper> {
  private final Provider<RxSharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  public PreferencesHelper_Factory(
      Provider<RxSharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesHelper get() {
    // Arguments must follow the PreferencesHelper constructor order: preferences, then gson, then
    // context.
    return new PreferencesHelper(
        preferencesProvider.get(), gsonProvider.get(), contextProvider.get());
  }

  public static Factory<PreferencesHelper> create(
      Provider<RxSharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    return new PreferencesHelper_Factory(preferencesProvider, gsonProvider, contextProvider);
  }
}
