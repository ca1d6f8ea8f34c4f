package com.cynoro.cynoro2.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cynoro.cynoro2.CynoroApplication;
import com.cynoro.cynoro2.injection.component.ActivityComponent;
import com.cynoro.cynoro2.injection.component.ConfigPersistentComponent;
import com.cynoro.cynoro2.injection.component.DaggerConfigPersistentComponent;
import com.cynoro.cynoro2.injection.module.ActivityModule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

/**
 * Abstract activity that every other Activity in this application must implement. It
 * handles creation of Dagger's {@link ActivityComponent}
 * Having this Base Activity helps store ActivityComponent in
 * order to survive configuration change (Rotation)
 * and also helps Component injection into Fragments
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Bundle key under which the activity id survives recreation.
     */
    private static final String KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID";
    private static final AtomicLong NEXT_ID = new AtomicLong(0);
    /**
     * Static maps outlive single activity instances and are keyed by activityId. Entries are
     * dropped in onDestroy only when the activity is not changing configuration.
     */
    private static final Map<Long, ConfigPersistentComponent> activitiesComponentsMap = new HashMap<>();
    private static final Map<Long, Map<Long, ConfigPersistentComponent>> fragmentsComponentsMap = new HashMap<>();

    private Unbinder unbinder;
    private long activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Create the ActivityComponent and reuses cached ConfigPersistentComponent if this is
        // being called after a configuration change.
        activityId = savedInstanceState != null ?
                savedInstanceState.getLong(KEY_ACTIVITY_ID) : NEXT_ID.getAndIncrement();

        ConfigPersistentComponent configPersistentComponent;
        // A recreated activity gets its saved id back and finds the component cached before the
        // configuration change. A fresh activity takes a new id from NEXT_ID and builds a new
        // component.
        if (!activitiesComponentsMap.containsKey(activityId)) {

            Timber.i("Creating new ConfigPersistentComponent id=%d", activityId);

            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                    .applicationComponent(CynoroApplication.get(this).getComponent())
                    .build();

            activitiesComponentsMap.put(activityId, configPersistentComponent);

        } else {

            Timber.i("Reusing ConfigPersistentComponent id=%d", activityId);

            configPersistentComponent = activitiesComponentsMap.get(activityId);
        }
        /* All sub-components of Activity component should be created using ConfigPersistentComponent
           instance so that they persist across configuration changes*/
        inject(configPersistentComponent.activityComponent(new ActivityModule(this)));


        // activityId is assigned before super.onCreate because fragments restored there call
        // getActivityComponent, which reads it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView so that the views it looks up already exist.
        unbinder = ButterKnife.bind(this);// Bind all injected views using ButterKnife
    }

    //Provide access to the ActivityComponent
    protected abstract void inject(ActivityComponent activityComponent);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Without this, the recreated instance would take a new id and lose its cached components.
        outState.putLong(KEY_ACTIVITY_ID, activityId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        //if this is not a configuration change we clear the components, otherwise we keep them
        if (!isChangingConfigurations()) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", activityId);
            activitiesComponentsMap.remove(activityId);

            Map<Long, ConfigPersistentComponent> fragmentsComponents = fragmentsComponentsMap.get(activityId);
            // The fragment map exists only if a fragment has asked for a component through
            // getActivityComponent.
            if (fragmentsComponents != null) {
                fragmentsComponents.clear();
                fragmentsComponentsMap.remove(activityId);
            }
        }

        // unbinder stays null if setContentView was never called.
        if (unbinder != null) unbinder.unbind();//unbind all Butter Knife bindings.
        super.onDestroy();
    }

    /**
     * Provide {@link ActivityComponent} instances for subclasses to make injection to
     * their Fragment members
     */

    public synchronized ActivityComponent getActivityComponent(long fragmentId) {

        // Create a map for fragment if absent
        Map<Long, ConfigPersistentComponent> fragmentsComponents = fragmentsComponentsMap.get(activityId);
        if (fragmentsComponents == null) {
            fragmentsComponents = new HashMap<>();
            fragmentsComponentsMap.put(activityId, fragmentsComponents);
        }

        // Create the ConfigPersistentComponent if absent
        ConfigPersistentComponent configPersistentComponent;

        // Components are kept per fragmentId inside this activity's map, so a restored fragment
        // with the same id gets its earlier component back.
        if (fragmentsComponents.containsKey(fragmentId)) {
            configPersistentComponent = fragmentsComponents.get(fragmentId);

        } else {
            Timber.i("Creating new ConfigPersistentComponent id=%d, fragId=%d", activityId, fragmentId);

            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                    .applicationComponent(CynoroApplication.get(this).getComponent())
                    .build();

            fragmentsComponents.put(fragmentId, configPersistentComponent);
        }

        // A new ActivityComponent bound to the current activity instance is built on every call,
        // while the ConfigPersistentComponent behind it is reused.
        return configPersistentComponent.activityComponent(new ActivityModule(this));
    }

}
