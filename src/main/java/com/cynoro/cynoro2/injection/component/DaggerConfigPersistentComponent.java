/*
 * Builds a graph on top of an existing ApplicationComponent and hands out per-activity injectors.
 * Four bridge providers fetch CynoroService, PreferencesHelper, LogicUtil and SoftKeyboardHelper
 * by calling the parent's accessors on each get(). The three presenters are cached with
 * DoubleCheck at this level. Every ActivityComponent made by activityComponent shares those cached
 * presenters, so activities injected through one instance of this class receive the same presenter
 * objects for as long as the caller keeps that instance. build requires the parent component to be
 * set first.
 */
package com.cynoro.cynoro2.injection.component;

import com.cynoro.cynoro2.injection.module.ActivityModule;
import com.cynoro.cynoro2.remote.CynoroService;
import com.cynoro.cynoro2.ui.login.LoginActivity;
import com.cynoro.cynoro2.ui.login.LoginActivity_MembersInjector;
import com.cynoro.cynoro2.ui.login.LoginPresenter;
import com.cynoro.cynoro2.ui.login.LoginPresenter_Factory;
import com.cynoro.cynoro2.ui.splash.SplashActivity;
import com.cynoro.cynoro2.ui.splash.SplashActivity_MembersInjector;
import com.cynoro.cynoro2.ui.splash.SplashPresenter;
import com.cynoro.cynoro2.ui.splash.SplashPresenter_Factory;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;
import com.cynoro.cynoro2.ui.webview.WebViewActivity_MembersInjector;
import com.cynoro.cynoro2.ui.webview.WebViewPresenter;
import com.cynoro.cynoro2.ui.webview.WebViewPresenter_Factory;
import com.cynoro.cynoro2.util.LogicUtil;
import com.cynoro.cynoro2.util.PreferencesHelper;
import com.cynoro.cynoro2.util.SoftKeyboardHelper;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerConfigPersistentComponent implements ConfigPersistentComponent {
  private Provider<CynoroService> cynoroServiceProvider;

  private Provider<PreferencesHelper> preferencesHelperProvider;

  private Provider<LogicUtil> logicUtilProvider;

  private Provider<LoginPresenter> loginPresenterProvider;

  private Provider<SoftKeyboardHelper> softKeyboardHelperProvider;

  private Provider<WebViewPresenter> webViewPresenterProvider;

  private Provider<SplashPresenter> splashPresenterProvider;

  private DaggerConfigPersistentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The bridge providers must be assigned before the presenter factories that take them. The
   * presenters get no-op members injectors, so nothing is written into their fields after
   * construction.
   */
  private void initialize(final Builder builder) {

    // The bridge keeps only the parent component, so the service is fetched from the parent on
    // every get() rather than once here.
    this.cynoroServiceProvider =
        new CynoroServiceProvider(builder.applicationComponent);

    this.preferencesHelperProvider =
        new PreferencesHelperProvider(builder.applicationComponent);

    this.logicUtilProvider =
        new LogicUtilProvider(builder.applicationComponent);

    // DoubleCheck means the first injection creates one LoginPresenter. Every later LoginActivity
    // injected through this component gets that same object, for example a recreated activity that
    // reuses this component.
    this.loginPresenterProvider =
        DoubleCheck.provider(
            LoginPresenter_Factory.create(
                MembersInjectors.<LoginPresenter>noOp(),
                cynoroServiceProvider,
                preferencesHelperProvider,
                logicUtilProvider));

    // Only the activity injectors read this provider, and they are created later in
    // ActivityComponentImpl, so its place among the presenter lines does not matter.
    this.softKeyboardHelperProvider =
        new SoftKeyboardHelperProvider(builder.applicationComponent);

    // WebViewPresenter takes only the preferences and LogicUtil bridges; it does not depend on
    // CynoroService.
    this.webViewPresenterProvider =
        DoubleCheck.provider(
            WebViewPresenter_Factory.create(
                MembersInjectors.<WebViewPresenter>noOp(),
                preferencesHelperProvider,
                logicUtilProvider));

    // Cached like the other presenters, giving one SplashPresenter per instance of this class.
    this.splashPresenterProvider =
        DoubleCheck.provider(
            SplashPresenter_Factory.create(
                MembersInjectors.<SplashPresenter>noOp(), preferencesHelperProvider));
  }

  /**
   * Each call builds a new ActivityComponentImpl with fresh members injectors. These injectors all
   * read this outer instance's presenter providers, so presenters are shared across calls.
   */
  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * Non-static so it can read the outer instance's provider fields directly. It owns no providers
   * of its own.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityModule activityModule;

    private MembersInjector<LoginActivity> loginActivityMembersInjector;

    private MembersInjector<WebViewActivity> webViewActivityMembersInjector;

    private MembersInjector<SplashActivity> splashActivityMembersInjector;

    /**
     * A null module throws NullPointerException before any injector is set up.
     */
    private ActivityComponentImpl(ActivityModule activityModuleParam) {
      this.activityModule = Preconditions.checkNotNull(activityModuleParam);
      initialize();
    }

    private void initialize() {

      // LoginActivity receives both its presenter and the soft keyboard helper. The other two
      // activities receive only their presenter.
      this.loginActivityMembersInjector =
          LoginActivity_MembersInjector.create(
              loginPresenterProvider, softKeyboardHelperProvider);

      this.webViewActivityMembersInjector =
          WebViewActivity_MembersInjector.create(webViewPresenterProvider);

      this.splashActivityMembersInjector =
          SplashActivity_MembersInjector.create(splashPresenterProvider);
    }

    /**
     * Injecting the same activity twice writes the same shared presenter into it again.
     */
    @Override
    public void inject(LoginActivity activity) {
      loginActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(WebViewActivity activity) {
      webViewActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      splashActivityMembersInjector.injectMembers(splashActivity);
    }
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException when applicationComponent was never set, since all four bridge
     * providers read it.
     */
    public ConfigPersistentComponent build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerConfigPersistentComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException. Returns this for chaining.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Forwards to the parent's cynoroService() on every get(). A null result throws
   * NullPointerException with the given message instead of reaching a presenter.
   */
  private static class CynoroServiceProvider implements Provider<CynoroService> {
    private final ApplicationComponent applicationComponent;

    CynoroServiceProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public CynoroService get() {
      return Preconditions.checkNotNull(
          applicationComponent.cynoroService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same forwarding and null check, for preferencesHelper().
   */
  private static class PreferencesHelperProvider implements Provider<PreferencesHelper> {
    private final ApplicationComponent applicationComponent;

    PreferencesHelperProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PreferencesHelper get() {
      return Preconditions.checkNotNull(
          applicationComponent.preferencesHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same forwarding and null check, for logicUtil().
   */
  private static class LogicUtilProvider implements Provider<LogicUtil> {
    private final ApplicationComponent applicationComponent;

    LogicUtilProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public LogicUtil get() {
      return Preconditions.checkNotNull(
          applicationComponent.logicUtil(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same forwarding and null check, for softKeyboardHelper(), which only LoginActivity's injector
   * uses.
   */
  private static class SoftKeyboardHelperProvider implements Provider<SoftKeyboardHelper> {
    private final ApplicationComponent applicationComponent;

    SoftKeyboardHelperProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SoftKeyboardHelper get() {
      return Preconditions.checkNotNull(
          applicationComponent.softKeyboardHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
