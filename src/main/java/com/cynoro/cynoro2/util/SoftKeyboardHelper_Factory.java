/*
 * Supplies SoftKeyboardHelper for dependency injection. It holds an Application provider, reads it
 * on each get() call and constructs a new helper, and create() wraps a provider in a factory.
 */
package com.cynoro.cynoro2.util;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoftKeyboardHelper_Factory implements Factory<SoftKeyboardHelper> {
  private final Provider<Application> contextProvider;

  public SoftKeyboardHelper_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SoftKeyboardHelper get() {
    return new SoftKeyboardHelper(contextProvider.get());
  }

  public static Factory<SoftKeyboardHelper> create(Provider<Application> contextProvider) {
    return new SoftKeyboardHelper_Factory(contextProvider);
  }
}
