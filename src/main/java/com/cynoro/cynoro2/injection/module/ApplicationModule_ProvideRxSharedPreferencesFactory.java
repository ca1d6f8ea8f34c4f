/*
 * Supplies RxSharedPreferences to Dagger by passing the Context from contextProvider to the
 * module's provideRxSharedPreferences on each get(), keeping no instance of its own. create and
 * the constructor build the same factory, while the static proxy calls the module directly for a
 * caller that already holds a Context.
 */
package com.cynoro.cynoro2.injection.module;

import android.content.Context;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRxSharedPreferencesFactory implements Factory<RxSharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideRxSharedPreferencesFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxSharedPreferences get() {
    // A null from the module raises a NullPointerException carrying this message;
    // proxyProvideRxSharedPreferences below makes no such check.
    return Preconditions.checkNotNull(
        module.provideRxSharedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxSharedPreferences> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideRxSharedPreferencesFactory(module, contextProvider);
  }

  /** Proxies {@link ApplicationModule#provideRxSharedPreferences(Context)}. */
  public static RxSharedPreferences proxyProvideRxSharedPreferences(ApplicationModule instance,
      Context context) {
    return instance.provideRxSharedPreferences(context);
  }
}
