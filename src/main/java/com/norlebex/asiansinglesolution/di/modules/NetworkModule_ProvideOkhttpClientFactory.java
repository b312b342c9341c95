/*
 * Supplies the OkHttpClient by pulling a Cache from cacheProvider on each get() and handing it to
 * NetworkModule.provideOkhttpClient. So the client depends on whatever cacheProvider returns, and
 * every get() builds through the module again.
 */
package com.norlebex.asiansinglesolution.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkhttpClientFactory(NetworkModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkhttpClient(module, cacheProvider.get());
  }

  public static NetworkModule_ProvideOkhttpClientFactory create(NetworkModule module, Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideOkhttpClientFactory(module, cacheProvider);
  }

  public static OkHttpClient provideOkhttpClient(NetworkModule instance, Cache cache) {
    return Preconditions.checkNotNull(instance.provideOkhttpClient(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
