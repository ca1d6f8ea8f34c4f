package com.cynoro.cynoro2.injection.module;

import com.cynoro.cynoro2.remote.CynoroService;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that calls the module's provideCynoroService on every get(). It caches nothing
 * itself, so each get() gets whatever the module returns for that call.
 */
public final class ApplicationModule_ProvideCynoroServiceFactory implements Factory<CynoroService> {
  private final ApplicationModule module;

  private final Provider<Gson> gsonProvider;

  public ApplicationModule_ProvideCynoroServiceFactory(
      ApplicationModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CynoroService get() {
    // A null from the module throws NullPointerException here and is never injected.
    return Preconditions.checkNotNull(
        module.provideCynoroService(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CynoroService> create(
      ApplicationModule module, Provider<Gson> gsonProvider) {
    return new ApplicationModule_ProvideCynoroServiceFactory(module, gsonProvider);
  }

  /** Proxies {@link ApplicationModule#provideCynoroService(Gson)}. */
  public static CynoroService proxyProvideCynoroService(ApplicationModule instance, Gson gson) {
    // Calls the module directly, without the null check that get() applies.
    return instance.provideCynoroService(gson);
  }
}
