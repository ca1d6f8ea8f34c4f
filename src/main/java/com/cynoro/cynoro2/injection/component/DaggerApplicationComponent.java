/*
 * Builds the application-wide object graph from one ApplicationModule. The Builder checks that the
 * module is present, the constructor wires every provider once in initialize, and the accessor and
 * inject methods then read from those providers. Most providers are wrapped in DoubleCheck, so
 * within one instance of this class each of those types is created on first request and the same
 * object is returned afterwards. Context and Application are not wrapped and go back to the module
 * on every call. The two sync job injectors fill their fields from the same cached service,
 * LogicUtil and PreferencesHelper providers that the accessors expose.
 */
package com.cynoro.cynoro2.injection.component;

import android.app.Application;
import android.content.Context;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.cynoro.cynoro2.CynoroApplication;
import com.cynoro.cynoro2.injection.module.ApplicationModule;
import com.cynoro.cynoro2.injection.module.ApplicationModule_ProvideApplicationFactory;
import com.cynoro.cynoro2.injection.module.ApplicationModule_ProvideContextFactory;
import com.cynoro.cynoro2.injection.module.ApplicationModule_ProvideCynoroServiceFactory;
import com.cynoro.cynoro2.injection.module.ApplicationModule_ProvideGsonFactory;
import com.cynoro.cynoro2.injection.module.ApplicationModule_ProvideRxSharedPreferencesFactory;
import com.cynoro.cynoro2.remote.CynoroService;
import com.cynoro.cynoro2.remote.SyncJobDaily;
import com.cynoro.cynoro2.remote.SyncJobDaily_MembersInjector;
import com.cynoro.cynoro2.remote.SyncJobImmediate;
import com.cynoro.cynoro2.remote.SyncJobImmediate_MembersInjector;
import com.cynoro.cynoro2.util.LogicUtil;
import com.cynoro.cynoro2.util.LogicUtil_Factory;
import com.cynoro.cynoro2.util.PreferencesHelper;
import com.cynoro.cynoro2.util.PreferencesHelper_Factory;
import com.cynoro.cynoro2.util.SoftKeyboardHelper;
import com.cynoro.cynoro2.util.SoftKeyboardHelper_Factory;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<SoftKeyboardHelper> softKeyboardHelperProvider;

  private Provider<CynoroService> provideCynoroServiceProvider;

  private Provider<RxSharedPreferences> provideRxSharedPreferencesProvider;

  private Provider<PreferencesHelper> preferencesHelperProvider;

  private Provider<LogicUtil> logicUtilProvider;

  private MembersInjector<SyncJobDaily> syncJobDailyMembersInjector;

  private MembersInjector<SyncJobImmediate> syncJobImmediateMembersInjector;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters because each factory receives provider fields by value, so a
   * provider must be assigned before any line that passes it on, or that factory would hold null.
   * For example, preferencesHelperProvider needs the RxSharedPreferences, Gson and Context
   * providers, and logicUtilProvider in turn needs preferencesHelperProvider.
   */
  private void initialize(final Builder builder) {

    // Not wrapped in DoubleCheck, so every get() calls through to the module instead of reusing an
    // earlier result.
    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);

    this.provideApplicationProvider =
        ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule);

    // DoubleCheck makes the wrapped factory run at most once per component, and later get() calls
    // from any thread receive the first Gson built.
    this.provideGsonProvider =
        DoubleCheck.provider(ApplicationModule_ProvideGsonFactory.create(builder.applicationModule));

    this.softKeyboardHelperProvider =
        DoubleCheck.provider(SoftKeyboardHelper_Factory.create(provideApplicationProvider));

    // The service is built from the same cached Gson instance that gson() returns.
    this.provideCynoroServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCynoroServiceFactory.create(
                builder.applicationModule, provideGsonProvider));

    this.provideRxSharedPreferencesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRxSharedPreferencesFactory.create(
                builder.applicationModule, provideContextProvider));

    this.preferencesHelperProvider =
        DoubleCheck.provider(
            PreferencesHelper_Factory.create(
                provideRxSharedPreferencesProvider, provideGsonProvider, provideContextProvider));

    this.logicUtilProvider =
        DoubleCheck.provider(
            LogicUtil_Factory.create(provideApplicationProvider, preferencesHelperProvider));

    // Injectors hold providers rather than values, so nothing is created here. The service,
    // LogicUtil and PreferencesHelper are first built when a job is injected or an accessor is
    // called.
    this.syncJobDailyMembersInjector =
        SyncJobDaily_MembersInjector.create(
            provideCynoroServiceProvider, logicUtilProvider, preferencesHelperProvider);

    this.syncJobImmediateMembersInjector =
        SyncJobImmediate_MembersInjector.create(
            provideCynoroServiceProvider, logicUtilProvider, preferencesHelperProvider);
  }

  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public Application application() {
    return provideApplicationProvider.get();
  }

  @Override
  public Gson gson() {
    return provideGsonProvider.get();
  }

  @Override
  public SoftKeyboardHelper softKeyboardHelper() {
    return softKeyboardHelperProvider.get();
  }

  @Override
  public CynoroService cynoroService() {
    return provideCynoroServiceProvider.get();
  }

  @Override
  public PreferencesHelper preferencesHelper() {
    return preferencesHelperProvider.get();
  }

  @Override
  public LogicUtil logicUtil() {
    return logicUtilProvider.get();
  }

  @Override
  public void inject(CynoroApplication application) {
    // The no-op injector leaves the application untouched. Fields added to CynoroApplication would
    // not be filled by this call.
    MembersInjectors.<CynoroApplication>noOp().injectMembers(application);
  }

  /**
   * Two jobs injected from one component receive the same service and helper objects, because all
   * three providers are cached.
   */
  @Override
  public void inject(SyncJobDaily syncJobService) {
    syncJobDailyMembersInjector.injectMembers(syncJobService);
  }

  @Override
  public void inject(SyncJobImmediate syncJobService) {
    syncJobImmediateMembersInjector.injectMembers(syncJobService);
  }

  /**
   * Collects the single required module before build. The setter may be called again, and the last
   * module set wins.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException when no module was supplied, since every factory in
     * initialize reads builder.applicationModule.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException, so build only has to check for the
     * never-set case. Returns this for chaining.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
