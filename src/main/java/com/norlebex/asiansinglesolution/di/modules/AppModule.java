/*
 * Supplies the Application passed to its constructor to the Dagger graph as one singleton, so
 * providers that need a Context can take it.
 */
package com.norlebex.asiansinglesolution.di.modules;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application providesApplication() {
        return application;
    }
}
