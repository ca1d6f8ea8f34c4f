/*
 * Fills the three injected fields of SyncJobDaily from their providers. injectMembers sets all of
 * them in one call, while each static inject method sets a single field. The fields are
 * package-private, so this class, which is in the same package, can assign them directly.
 */
package com.cynoro.cynoro2.remote;

import com.cynoro.cynoro2.util.LogicUtil;
import com.cynoro.cynoro2.util.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncJobDaily_MembersInjector implements MembersInjector<SyncJobDaily> {
  private final Provider<CynoroService> serviceProvider;

  private final Provider<LogicUtil> logicUtilProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public SyncJobDaily_MembersInjector(
      Provider<CynoroService> serviceProvider,
      Provider<LogicUtil> logicUtilProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.serviceProvider = serviceProvider;
    this.logicUtilProvider = logicUtilProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<SyncJobDaily> create(
      Provider<CynoroService> serviceProvider,
      Provider<LogicUtil> logicUtilProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new SyncJobDaily_MembersInjector(
        serviceProvider, logicUtilProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(SyncJobDaily instance) {
    // Rejects null before any provider is asked for a value, so a bad target triggers no provider
    // call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes whatever its provider's get() returns at this moment; whether that is a
    // shared object or a new one depends on how the provider was built.
    instance.service = serviceProvider.get();
    instance.logicUtil = logicUtilProvider.get();
    instance.preferencesHelper = preferencesHelperProvider.get();
  }

  public static void injectService(
      SyncJobDaily instance, Provider<CynoroService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectLogicUtil(
      SyncJobDaily instance, Provider<LogicUtil> logicUtilProvider) {
    instance.logicUtil = logicUtilProvider.get();
  }

  public static void injectPreferencesHelper(
      SyncJobDaily instance, Provider<PreferencesHelper> preferencesHelperProvider) {
    instance.preferencesHelper = preferencesHelperProvider.get();
  }
}
