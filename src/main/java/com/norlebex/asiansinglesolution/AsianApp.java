package com.norlebex.asiansinglesolution;

import android.app.Application;

import com.norlebex.asiansinglesolution.di.components.AppComponent;
import com.norlebex.asiansinglesolution.di.components.DaggerAppComponent;
import com.norlebex.asiansinglesolution.di.modules.AppModule;
import com.norlebex.asiansinglesolution.di.modules.NetworkModule;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class AsianApp extends Application {

    /**
     * Assigned in onCreate, which runs before any activity, so activities that inject through
     * getAppComponent find it non-null.
     */
    private static AppComponent appComponent;

    /**
     * Keep the trailing slash so relative endpoint paths resolve under v1/. The system property
     * asianapp.baseUrl replaces it, so that runs and tests reach a server on this machine.
     */
    private final String BASE_URL = System.getProperty("asianapp.baseUrl", "https://www.matchsite.example/api/v1/");

    @Override
    public void onCreate() {
        super.onCreate();

        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .networkModule(new NetworkModule(BASE_URL))
                .build();
        // SDK initialization must precede activateApp.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}
