/*
 * Fills LoginFragment's injected fields. injectMembers takes one Retrofit and one
 * SharedPreferences from the providers and assigns them through static setters. It is what sets
 * the fields that onCreate's component.inject call relies on.
 */
package com.norlebex.asiansinglesolution.fragments;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginFragment_MembersInjector(
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginFragment_MembersInjector(retrofitProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // Both fields are set in one call, so a fragment never holds retrofit without
    // sharedPreferences. Each call fetches fresh values from the providers.
    injectRetrofit(instance, retrofitProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * A direct assignment is possible because LoginFragment's injected fields are package-private
   * and this class shares their package.
   */
  public static void injectRetrofit(LoginFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  /**
   * A static setter lets the caller inject the preferences alone, without building a whole
   * injector.
   */
  public static void injectSharedPreferences(LoginFragment instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
