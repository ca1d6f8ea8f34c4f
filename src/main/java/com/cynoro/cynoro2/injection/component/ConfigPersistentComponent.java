package com.cynoro.cynoro2.injection.component;

import com.cynoro.cynoro2.injection.ConfigPersistent;
import com.cynoro.cynoro2.injection.module.ActivityModule;

import dagger.Component;

/**
 * A dagger component that will live during the lifecycle of an Activity or Fragment but it won't
 * be destroy during configuration changes.
 */
@ConfigPersistent//: This is the scope in which dependencies should live.
@Component(dependencies = ApplicationComponent.class)//: The injectors wanting any of its members injected
// need access to the components that provide those dependencies.
public interface ConfigPersistentComponent {

    /**
     * Every call builds a new ActivityComponent that shares this component's scoped presenters;
     * only the ActivityModule differs between them.
     */
    ActivityComponent activityComponent(ActivityModule activityModule);
}
