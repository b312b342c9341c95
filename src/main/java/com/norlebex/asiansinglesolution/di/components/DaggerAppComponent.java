/*
 * Builds and hands out the object graph for the login screens. The Builder collects an AppModule
 * and a NetworkModule, build checks both are present, and the constructor wires one provider per
 * binding in dependency order. Each inject method then pulls the Retrofit and SharedPreferences
 * from those providers and writes them into the target through the matching members injector's
 * static methods. Since every provider is wrapped in DoubleCheck, one component hands the same
 * Retrofit, OkHttp client, cache, Gson and preferences to every target; AsianApp keeps its
 * component in a static field.
 */
package com.norlebex.asiansinglesolution.di.components;

import android.app.Application;
import android.content.SharedPreferences;

import com.norlebex.asiansinglesolution.activities.LoginActivity;
import com.norlebex.asiansinglesolution.activities.LoginActivity_MembersInjector;
import com.norlebex.asiansinglesolution.di.modules.AppModule;
import com.norlebex.asiansinglesolution.di.modules.AppModule_ProvidesApplicationFactory;
import com.norlebex.asiansinglesolution.di.modules.NetworkModule;
import com.norlebex.asiansinglesolution.di.modules.NetworkModule_ProvideGsonFactory;
import com.norlebex.asiansinglesolution.di.modules.NetworkModule_ProvideOkHttpCacheFactory;
import com.norlebex.asiansinglesolution.di.modules.NetworkModule_ProvideOkhttpClientFactory;
import com.norlebex.asiansinglesolution.di.modules.NetworkModule_ProvideRetrofitFactory;
import com.norlebex.asiansinglesolution.di.modules.NetworkModule_ProvidesSharedPreferencesFactory;
import com.norlebex.asiansinglesolution.fragments.LoginFragment;
import com.norlebex.asiansinglesolution.fragments.LoginFragment_MembersInjector;
import com.norlebex.asiansinglesolution.fragments.SuccessLoginFragment;
import com.norlebex.asiansinglesolution.fragments.SuccessLoginFragment_MembersInjector;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Gson> provideGsonProvider;

  private Provider<Application> providesApplicationProvider;

  private Provider<Cache> provideOkHttpCacheProvider;

  private Provider<OkHttpClient> provideOkhttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private DaggerAppComponent(
      AppModule appModuleParam,
      NetworkModule networkModuleParam) {

    initialize(appModuleParam, networkModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory receives the providers it depends on, so the Application provider
   * is set before the cache and preferences, the cache before the client, and Gson and the client
   * before Retrofit. A provider assigned later would still be null when passed in.
   */
  private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam) {

    // DoubleCheck creates the value on first get and returns that same instance afterwards, with
    // thread-safe locking, so nothing here builds any network object until an injection happens.
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));

    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));

    this.provideOkHttpCacheProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpCacheFactory.create(networkModuleParam, providesApplicationProvider));

    this.provideOkhttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkhttpClientFactory.create(networkModuleParam, provideOkHttpCacheProvider));

    this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideGsonProvider, provideOkhttpClientProvider));

    this.providesSharedPreferencesProvider = DoubleCheck.provider(NetworkModule_ProvidesSharedPreferencesFactory.create(networkModuleParam, providesApplicationProvider));

  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(SuccessLoginFragment successLoginFragment) {
    injectSuccessLoginFragment(successLoginFragment);
  }

  /**
   * The first injection of any target creates the shared instances; later ones reuse them.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    LoginFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    LoginActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private SuccessLoginFragment injectSuccessLoginFragment(SuccessLoginFragment instance) {
    SuccessLoginFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    SuccessLoginFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Each setter returns the builder for chaining; a module set twice keeps the last one.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module fails at once with NullPointerException rather than at build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public AppComponent build() {
      // build throws IllegalStateException naming the module class when either setter was never
      // called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerAppComponent(appModule, networkModule);
    }
  }
}
