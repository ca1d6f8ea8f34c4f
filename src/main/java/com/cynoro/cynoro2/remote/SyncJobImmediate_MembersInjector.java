/*
 * Dagger members injector that assigns service, logicUtil and preferencesHelper on
 * SyncJobImmediate from three providers captured at construction. injectMembers fills all three
 * fields, while each static inject method fills one field from a provider passed in and does not
 * check the instance for null.
 */
package com.cynoro.cynoro2.remote;

import com.cynoro.cynoro2.util.LogicUtil;
import com.cynoro.cynoro2.util.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncJobImmediate_MembersInjector implements MembersInjector<SyncJobImmediate> {
  private final Provider<CynoroService> serviceProvider;

  private final Provider<LogicUtil> logicUtilProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public SyncJobImmediate_MembersInjector(
      Provider<CynoroService> serviceProvider,
      Provider<LogicUtil> logicUtilProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.serviceProvider = serviceProvider;
    this.logicUtilProvider = logicUtilProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<SyncJobImmediate> create(
      Provider<CynoroService> serviceProvider,
      Provider<LogicUtil> logicUtilProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new SyncJobImmediate_MembersInjector(
        serviceProvider, logicUtilProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(SyncJobImmediate instance) {
    // Throws before touching any provider, so a null target triggers no provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the fields in declaration order with one get() per provider per call; injecting the
    // same job again replaces the earlier values.
    instance.service = serviceProvider.get();
    instance.logicUtil = logicUtilProvider.get();
    instance.preferencesHelper = preferencesHelperProvider.get();
  }

  /**
   * Sets only service and leaves the other two fields as they are.
   */
  public static void injectService(
      SyncJobImmediate instance, Provider<CynoroService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectLogicUtil(
      SyncJobImmediate instance, Provider<LogicUtil> logicUtilProvider) {
    instance.logicUtil = logicUtilProvider.get();
  }

  public static void injectPreferencesHelper(
      SyncJobImmediate instance, Provider<PreferencesHelper> preferencesHelperProvider) {
    instance.preferencesHelper = preferencesHelperProvider.get();
  }
}
