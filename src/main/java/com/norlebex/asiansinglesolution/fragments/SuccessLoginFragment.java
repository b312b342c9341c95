/*
 * Shows the post-login screen with two actions: opening the site with a refreshed token, or
 * logging out. Retrofit and SharedPreferences are injected in onCreateView, and the session token
 * is read from the fragment arguments or from saved state. Both network calls run on a new thread
 * and handle their replies on the main thread. Pending calls share one CompositeDisposable that
 * onDestroy disposes, and both calls navigate through the hosting LoginActivity.
 */
package com.norlebex.asiansinglesolution.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlebex.asiansinglesolution.AsianApp;
import com.norlebex.asiansinglesolution.Constants;
import com.norlebex.asiansinglesolution.R;
import com.norlebex.asiansinglesolution.Urls;
import com.norlebex.asiansinglesolution.activities.LoginActivity;
import com.norlebex.asiansinglesolution.network.AuthAPI;
import com.norlebex.asiansinglesolution.network.LoginResponse;
import com.norlebex.asiansinglesolution.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class SuccessLoginFragment extends Fragment {

    @Inject
    Retrofit retrofit;

    @Inject
    SharedPreferences sharedPreferences;

    @BindView(R.id.goToSiteBtn)
    Button goToSiteBtn;
    @BindView(R.id.logOutBtn)
    Button logOutBtn;

    /**
     * Token sent by logout; filled from arguments or saved state and written back in
     * onSaveInstanceState, and it stays null when neither bundle is present.
     */
    private String accessToken;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_success, container, false);
        AsianApp.getAppComponent().inject(this);
        ButterKnife.bind(this, view);
        Bundle arguments;
        // Arguments win whenever they exist, and saved state is used only when the fragment has no
        // arguments.
        if(getArguments() != null) {
            arguments = getArguments();
        } else {
            arguments = savedInstanceState;
        }
        if(arguments != null) {
            accessToken = arguments.getString(Constants.ACCESS_TOKEN);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Disposing cancels pending requests so their callbacks do not run after the fragment is
        // destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    @OnClick(R.id.goToSiteBtn)
    void onGoToSite() {
        if(Utils.isNetworkAvailable(getActivity(), getView())) {
            // Uses the stored token, not the accessToken field; when the key is missing, getString
            // returns the key constant itself as the default.
            String accessToken = sharedPreferences.getString(Constants.ACCESS_TOKEN, Constants.ACCESS_TOKEN);
            if(accessToken != null) {
                refreshToken(accessToken);
            }
        }
    }

    @OnClick(R.id.logOutBtn)
    void onLogout() {
        if(Utils.isNetworkAvailable(getActivity(), getView())) {
            // Clearing the listener means only the first tap starts a logout while this view
            // lives.
            logOutBtn.setOnClickListener(null);
            logout();
        }
    }

    private void refreshToken(String oldAccessToken) {
        AuthAPI authAPI = retrofit.create(AuthAPI.class);
        // Sends the old token with the fixed basic credential constant.
        disposables.add(authAPI.refreshToken(Constants.BASIC64, oldAccessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((LoginResponse loginResponse) -> {
                    // The constant is the receiver, so a null success value takes the else branch
                    // instead of throwing; on success the reply's refresh token is appended to
                    // SIGN_IN_URL and opened through the activity.
                    if(Constants.RESPONSE_OK.equals(loginResponse.getSuccess())) {
                        String token = loginResponse.getData().getRefreshToken();
                        ((LoginActivity)getActivity()).startWebViewActivity(Urls.SIGN_IN_URL + token);
                    } else {
                        // Any other result removes the stored token synchronously with commit,
                        // then returns to a fresh LoginFragment.
                        sharedPreferences.edit().remove(Constants.ACCESS_TOKEN).commit();
                        ((LoginActivity)getActivity()).changeFragment(new LoginFragment(), null);
                    }
        }, throwable -> {throwable.printStackTrace();}));
    }

    /**
     * Sends the accessToken field, not the stored one. The stored token is removed whether the
     * call succeeds or fails, unless the fragment is destroyed before the reply.
     */
    private void logout() {
        AuthAPI authAPI = retrofit.create(AuthAPI.class);
        disposables.add(authAPI.logout(Constants.BASIC64, accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((LoginResponse loginResponse) -> {
                    ((LoginActivity)getActivity()).changeFragment(new LoginFragment(), null);
                    sharedPreferences.edit().remove(Constants.ACCESS_TOKEN).commit();
                }, throwable -> {
                    // On failure the back stack is popped instead of a new LoginFragment being
                    // shown.
                    getActivity().getSupportFragmentManager().popBackStack();
                    sharedPreferences.edit().remove(Constants.ACCESS_TOKEN).commit();
                }));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved so a recreated fragment without arguments can read the token back in onCreateView.
        outState.putString(Constants.ACCESS_TOKEN,accessToken);
        super.onSaveInstanceState(outState);
    }
}
