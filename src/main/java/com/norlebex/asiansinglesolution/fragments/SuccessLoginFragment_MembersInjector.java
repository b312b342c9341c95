/*
 * Fills a SuccessLoginFragment's retrofit and sharedPreferences fields from two providers.
 * injectMembers takes one value from each provider per call, retrofit first, and passes it to a
 * static setter that writes the package-visible field directly.
 */
package com.norlebex.asiansinglesolution.fragments;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SuccessLoginFragment_MembersInjector implements MembersInjector<SuccessLoginFragment> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SuccessLoginFragment_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SuccessLoginFragment> create(Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SuccessLoginFragment_MembersInjector(retrofitProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SuccessLoginFragment instance) {
    // Each call asks the providers again, so whether instances are shared depends on how the
    // providers are scoped.
    injectRetrofit(instance, retrofitProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Public and static so a caller can set one field without building an injector.
   */
  public static void injectRetrofit(SuccessLoginFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectSharedPreferences(SuccessLoginFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
