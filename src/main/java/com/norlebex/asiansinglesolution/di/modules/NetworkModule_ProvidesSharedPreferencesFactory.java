/*
 * Supplies SharedPreferences by fetching the Application from applicationProvider on each get()
 * and passing it to NetworkModule.providesSharedPreferences. LoginFragment receives its
 * sharedPreferences field through a provider of this type, so any null from the module fails here.
 */
package com.norlebex.asiansinglesolution.di.modules;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetworkModule module;
  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvidesSharedPreferencesFactory(NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences(module, applicationProvider.get());
  }

  public static NetworkModule_ProvidesSharedPreferencesFactory create(NetworkModule module, Provider<Application> applicationProvider) {
    return new NetworkModule_ProvidesSharedPreferencesFactory(module, applicationProvider);
  }

  /**
   * checkNotNull throws at injection time if the module returns null, so a missing preferences
   * object is not discovered later at the first edit() call.
   */
  public static SharedPreferences providesSharedPreferences(NetworkModule instance, Application application) {
    return Preconditions.checkNotNull(instance.providesSharedPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
