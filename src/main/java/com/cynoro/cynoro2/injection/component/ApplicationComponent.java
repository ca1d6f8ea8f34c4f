package com.cynoro.cynoro2.injection.component;

import android.app.Application;
import android.content.Context;

import com.cynoro.cynoro2.CynoroApplication;
import com.cynoro.cynoro2.injection.ApplicationContext;
import com.cynoro.cynoro2.injection.module.ApplicationModule;
import com.cynoro.cynoro2.remote.CynoroService;
import com.cynoro.cynoro2.remote.SyncJobDaily;
import com.cynoro.cynoro2.remote.SyncJobImmediate;
import com.cynoro.cynoro2.util.LogicUtil;
import com.cynoro.cynoro2.util.PreferencesHelper;
import com.cynoro.cynoro2.util.SoftKeyboardHelper;
import com.google.gson.Gson;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A component whose lifetime is the life of the application.
 */
@Singleton // Constraints this component to one-per-application or unscoped bindings.
@Component(modules = ApplicationModule.class)//: The list of modules that are part of this component.
public interface ApplicationComponent {

    // The types exposed here are accessible to any component that depends on ApplicationComponent.

    CynoroService cynoroService(); //Exposed to sub-components.

    /**
     * The qualifier is part of the binding key, so it must match the one on the providing method;
     * a plain Context would be a different binding.
     */
    @ApplicationContext
    Context context();
    Application application();

    Gson gson();

    SoftKeyboardHelper softKeyboardHelper();

    PreferencesHelper preferencesHelper();

    LogicUtil logicUtil();

    /**
     * These inject methods cover objects that Dagger does not construct itself, such as the
     * application and the sync jobs, so they can still receive their members.
     */
    void inject(CynoroApplication application);

    void inject(SyncJobDaily syncJobService);

    void inject(SyncJobImmediate syncJobService);
}
