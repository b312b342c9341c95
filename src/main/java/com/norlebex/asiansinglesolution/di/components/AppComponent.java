/*
 * Declares the injection targets, the login activity and both login fragments, and the two modules
 * that supply their objects; Singleton scope matches the once-per-component caching seen in
 * DaggerAppComponent.
 */
package com.norlebex.asiansinglesolution.di.components;

import com.norlebex.asiansinglesolution.activities.LoginActivity;
import com.norlebex.asiansinglesolution.di.modules.AppModule;
import com.norlebex.asiansinglesolution.di.modules.NetworkModule;
import com.norlebex.asiansinglesolution.fragments.LoginFragment;
import com.norlebex.asiansinglesolution.fragments.SuccessLoginFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class})
public interface AppComponent {

    void inject(LoginActivity loginActivity);

    void inject(LoginFragment loginFragment);

    void inject(SuccessLoginFragment successLoginFragment);
}
