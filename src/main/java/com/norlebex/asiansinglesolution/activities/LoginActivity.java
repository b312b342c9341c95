/*
 * Decides at start-up whether to show the logged-in screen or the login form by asking the server
 * whether the stored access token is still good. onCreate injects the shared Retrofit and
 * SharedPreferences, then, when the container is empty, checkAccessToken sends the token with the
 * Basic header on a new thread and handles the reply on the main thread. The reply picks a
 * fragment that addFragment places in the container; fragments can later swap themselves through
 * changeFragment. Pending requests are held in one CompositeDisposable that onDestroy releases.
 */
package com.norlebex.asiansinglesolution.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.norlebex.asiansinglesolution.AsianApp;
import com.norlebex.asiansinglesolution.Constants;
import com.norlebex.asiansinglesolution.R;
import com.norlebex.asiansinglesolution.fragments.LoginFragment;
import com.norlebex.asiansinglesolution.fragments.SuccessLoginFragment;
import com.norlebex.asiansinglesolution.network.AuthAPI;
import com.norlebex.asiansinglesolution.network.LoginResponse;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class LoginActivity extends AppCompatActivity {

    @Inject
    Retrofit retrofit;

    @Inject
    SharedPreferences sharedPreferences;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must come before checkAccessToken, which reads both injected fields.
        AsianApp.getAppComponent().inject(this);

        // A recreated activity keeps the fragment it restored; the check runs only without one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            checkAccessToken();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing drops any reply still in flight, so no fragment is added to a destroyed
        // activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The default handling runs first; the activity then also finishes when no back stack
        // entry remains or the success screen is showing.
        super.onBackPressed();
        Fragment myFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0 || myFragment instanceof SuccessLoginFragment) {
            finish();
        }
    }

    private void checkAccessToken() {

        // With nothing stored, the default is the key name itself, so the check still runs and the
        // server decides; the value is kept for the success screen's arguments.
        String accessToken = sharedPreferences.getString(Constants.ACCESS_TOKEN, Constants.ACCESS_TOKEN);

        Log.i("AccessToken", "checkAccessToken: pre");

        AuthAPI authApi = retrofit.create(AuthAPI.class);
        disposables.add(authApi.checkAccessToken(Constants.BASIC64, accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (LoginResponse loginResponse) -> {
                            // Success is the string "1"; any other value shows the login form
                            // without touching stored preferences.
                            if (loginResponse.getSuccess().equals(Constants.RESPONSE_OK)) {
                                //show the success fragment
                                Bundle bundle = new Bundle();
                                bundle.putString(Constants.ACCESS_TOKEN, accessToken);
                                SuccessLoginFragment successLoginFragment = new SuccessLoginFragment();
                                successLoginFragment.setArguments(bundle);
                                addFragment(successLoginFragment);
                            } else addFragment(new LoginFragment());
                        }, throwable -> {
                            throwable.printStackTrace();
                            // An error reply from the server wipes all stored preferences synchronously
                            // before showing the login form; a network error keeps them.
                            if (throwable instanceof HttpException) {
                                sharedPreferences.edit().clear().commit();
                            }
                            addFragment(new LoginFragment());
                        }
                ));
    }

    public void startWebViewActivity(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Uses add rather than replace, and adds no back stack entry. A reply may land after the
     * activity has stopped, so the commit allows state loss; onCreate checks again if it is lost.
     */
    private void addFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment, null)
                .commitAllowingStateLoss();
    }

    /**
     * Unlike addFragment this replaces whatever is in the container, tags the fragment with its
     * simple class name and overwrites any arguments already set with a bundle holding only the
     * token.
     */
    public void changeFragment(Fragment fragment, String accessToken) {

        Bundle bundle = new Bundle();
        bundle.putString(Constants.ACCESS_TOKEN, accessToken);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }
}
