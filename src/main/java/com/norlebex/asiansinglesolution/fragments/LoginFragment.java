/*
 * Login screen that validates the email and password fields, posts them through a Retrofit-built
 * AuthAPI, stores the returned access token in SharedPreferences and then hands control to
 * LoginActivity. Facebook login and password recovery share one email dialog, and the int type
 * passed to showDialog picks which request runs. Every request is an RxJava subscription run on a
 * new thread and observed on the main thread. Each is added to one CompositeDisposable that
 * onDestroy disposes. Injection in onCreate must happen before any click handler, because the
 * handlers use retrofit and sharedPreferences.
 */
package com.norlebex.asiansinglesolution.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class LoginFragment extends Fragment {

    /**
     * Null until AsianApp's component injects in onCreate; each request builds its own AuthAPI
     * from it.
     */
    @Inject
    Retrofit retrofit;
    /**
     * Receives the access token written after a successful login or Facebook login.
     */
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * These view fields are assigned only by ButterKnife.bind in onCreateView and are unusable
     * before then.
     */
    @BindView(R.id.email)
    EditText emailEditText;

    @BindView(R.id.password)
    EditText passwordEditText;

    @BindView(R.id.signInBtn)
    Button signInBtn;

    @BindView(R.id.registrationBtn)
    Button registrationBtn;

    @BindView(R.id.forgotPassword)
    TextView forgotPassword;

    @BindView(R.id.emailInputLayout)
    TextInputLayout emailInputLayout;

    @BindView(R.id.passwordInputLayout)
    TextInputLayout passwordInputLayout;

    @BindView(R.id.fbBtn)
    Button fbBtn;

    /**
     * Passed as showDialog's type and compared in the positive-button handler, so the two values
     * must stay distinct.
     */
    private final int FACEBOOK_LOGIN = 0;
    private final int FORGOT_PASSWORD = 1;

    /**
     * Holds every request subscription so they can all be cancelled together in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LoginFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before the view exists, so the injected fields are set before any @OnClick handler
        // can fire.
        AsianApp.getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // Binding after inflation fills the @BindView fields and attaches the @OnClick methods
        // below; without it the buttons do nothing.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Disposing stops pending request callbacks from running after the fragment is destroyed,
        // since they call getActivity() and getView().
        disposables.dispose();
        super.onDestroy();
    }

    @OnClick(R.id.fbBtn)
    void onFacebookLogin() {
        // Every click handler runs its action only when Utils.isNetworkAvailable returns true.
        if (Utils.isNetworkAvailable(getActivity(), getView())) {
            showDialog(getActivity().getResources().getString(R.string.title_fb_login), FACEBOOK_LOGIN);
        }
    }

    @OnClick(R.id.signInBtn)
    void onSignIn() {
        if (Utils.isNetworkAvailable(getActivity(), getView())) {
            checkFieldsValidation();
        }
    }

    @OnClick(R.id.registrationBtn)
    void onRegistration() {
        // The host activity is cast to LoginActivity, so this fragment works only inside
        // LoginActivity; any other host throws ClassCastException.
        if (Utils.isNetworkAvailable(getActivity(), getView())) {
            ((LoginActivity) getActivity()).startWebViewActivity(Urls.REGISTRATION_URL);
        }
    }

    @OnClick(R.id.forgotPassword)
    void onForgotPassword() {
        if (Utils.isNetworkAvailable(getActivity(), getView())) {
            showDialog(getActivity().getResources().getString(R.string.title_forgot_password), FORGOT_PASSWORD);
        }
    }

    /**
     * Method for fields validation.
     * If validation is successful -> start login to server
     * Else display error messages on EditTexts
     */
    private void checkFieldsValidation() {

        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // The email is checked first, and the password only once the email passes. Each field's
        // error is cleared only after that field validates, so login starts only when both pass.
        if (isValidEmail(email, emailInputLayout)) {
            emailInputLayout.setError(null);
            if (isValidPassword(password)) {
                passwordInputLayout.setError(null);
                // The keyboard is hidden before the request so it does not cover the result
                // message.
                Utils.hideKeyboard(getActivity());
                login(email, password);
            }
        }
    }

    /**
     * Method for email validation. Check the email field on right format
     *
     * @param email           - entered email
     * @param textInputLayout - TextInputLayout with EditText for email
     * @return true if the email is correct, otherwise return false
     */
    private boolean isValidEmail(String email, TextInputLayout textInputLayout) {
        // An empty entry gets its own message, separate from a malformed one. The error is set on
        // the passed layout so the dialog can reuse this check.
        if ((email == null) || (email.length() == 0)) {
            textInputLayout.setError(getResources().getString(R.string.error_email_empty));
            return false;
        } else {
            String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            Matcher matcher = pattern.matcher(email);

            if (!matcher.matches()) {
                textInputLayout.setError(getResources().getString(R.string.error_email_incorrect));
                return false;
            }
            return true;
        }
    }

    /**
     * Method for password validation. Check the password field on not empty
     * and minimum 5 symbols
     *
     * @param password - entered password
     * @return true if the password is correct, otherwise return false
     */
    private boolean isValidPassword(String password) {
        // An empty password and a short one get different messages: "abcd" (4 characters) fails as
        // too short, while "abcde" passes.
        if ((password == null) || (password.length() == 0)) {
            passwordInputLayout.setError(getResources().getString(R.string.error_password_empty));
            return false;
        } else if (password.length() < 5) {
            passwordInputLayout.setError(getResources().getString(R.string.error_invalid_field_short));
            return false;
        } else return true;
    }

    /**
     * Method for login to server. Sending a login request to the server. In case of success
     * save access_token in shared preferences. In case of error display error message to user.
     *
     * @param email    - entered email
     * @param password - entered password
     */
    private void login(String email, String password) {
        // The credentials are sent as a form-style map keyed by the Constants names, alongside the
        // Constants.BASIC64 and FORM_URL_ENCODED arguments.
        Map<String, String> params = new HashMap<>();
        params.put(Constants.EMAIL, email);
        params.put(Constants.PASSWORD, password);
        AuthAPI authAPI = retrofit.create(AuthAPI.class);
        disposables.add(authAPI.login(Constants.BASIC64, Constants.FORM_URL_ENCODED, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    // On success the token is saved and LoginActivity swaps in
                    // SuccessLoginFragment, passing the token along.
                    String token = loginResponse.getData().getAccessToken();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Constants.ACCESS_TOKEN, token);
                    // commit() writes synchronously, so the token is stored before the fragment
                    // changes.
                    editor.commit();
                    ((LoginActivity) getActivity()).changeFragment(new SuccessLoginFragment(), token);
                }, e -> {
                    // An HttpException means the server answered with an error status. Its error
                    // body is parsed as a LoginResponse to read the error code. Code 4 shows the
                    // blocked-account message and any other code shows the generic login error.
                    if (e instanceof HttpException) {
                        ResponseBody body = ((HttpException) e).response().errorBody();
                        Gson gson = new Gson();
                        TypeAdapter<LoginResponse> adapter = gson.getAdapter(LoginResponse.class);
                        try {
                            // string() reads the whole error body. If it cannot be read or is not
                            // valid JSON, the catch below shows the generic login error.
                            LoginResponse loginResponse = adapter.fromJson(body.string());
                            com.norlebex.asiansinglesolution.network.Error error = loginResponse.getError();
                            if (error.getCode() == 4) {
                                Utils.showToastMessage(getActivity(), R.string.account_blocked);
                            } else {
                                Utils.showToastMessage(getActivity(), R.string.error_login);
                            }
                        } catch (IOException | JsonParseException io) {
                            io.printStackTrace();
                            Utils.showToastMessage(getActivity(), R.string.error_login);
                        }
                    } else {
                        // Failures that are not HTTP errors, such as a failed connection, show a
                        // snackbar instead of a toast.
                        Utils.showSnackBarMessage(getActivity(), getView());
                    }
                }));
    }

    /**
     * Method for facebook login to server. Sending a login request to the server. In case of success
     * save the access token, open the web view with it and finish the activity.
     * In case of error display error message to user.
     *
     * @param email - entered email
     */
    private void facebookLogin(String email) {

        // Only the email is sent; this request carries no password.
        Map<String, String> params = new HashMap<>();
        params.put(Constants.EMAIL, email);
        AuthAPI authAPI = retrofit.create(AuthAPI.class);
        disposables.add(authAPI.facebookLogin(Constants.BASIC64, Constants.FORM_URL_ENCODED, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    // The token is committed first, then appended to Urls.SIGN_IN_URL for the web
                    // view, and then the activity is closed.
                    String token = loginResponse.getData().getAccessToken();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(Constants.ACCESS_TOKEN, token);
                    editor.commit();
                    ((LoginActivity) getActivity()).startWebViewActivity(Urls.SIGN_IN_URL + token);
                    // Finishing after starting the web view takes the user off the login screen.
                    getActivity().finish();
                }, e -> {
                    // Every failure shows the same Facebook login error, without looking at the
                    // error type.
                    Utils.showToastMessage(getActivity(), R.string.error_fb_login);
                }));
    }

    /**
     * Method to send a request for password recovery to server. In case of success display corresponding
     * message. Make error message if error.
     *
     * @param email - entered email
     */
    private void forgotPassword(String email) {
        Map<String, String> params = new HashMap<>();
        params.put(Constants.EMAIL, email);
        AuthAPI authAPI = retrofit.create(AuthAPI.class);
        disposables.add(authAPI.forgotPassword(Constants.BASIC64, Constants.FORM_URL_ENCODED, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    // The response content is not read; any success shows the same confirmation
                    // message.
                    Utils.showToastMessage(getActivity(), R.string.entered_email);
                }, e -> {
                    Utils.showToastMessage(getActivity(), R.string.error_reset_password);
                }));
    }

    /**
     * Method to display dialog window for get entered email from user.
     *
     * @param title - dialog title
     * @param type  - if type = 0 it's call for facebook login, if type =1 for forgot password
     */
    private void showDialog(String title, final int type) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // A fresh email layout is inflated for each dialog, so earlier input and errors do not
        // carry over.
        View emailLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_email, null);

        // These locals belong to the dialog layout and shadow the emailEditText field, so the
        // dialog reads its own input.
        EditText emailEditText = emailLayout.findViewById(R.id.email);
        TextInputLayout textInputLayout = emailLayout.findViewById(R.id.emailDialogInputLayout);

        alertDialog.setTitle(title);
        // The buttons get null listeners here because a listener set through the builder always
        // closes the dialog. The positive click is replaced after show so an invalid email keeps
        // the dialog open.
        alertDialog.setPositiveButton(R.string.agree, null);
        alertDialog.setNegativeButton(R.string.disagree, null);
        alertDialog.setView(emailLayout);

        final AlertDialog ad = alertDialog.create();

        ad.setOnShowListener(di -> {

            // getButton works only once the dialog is shown, which is why the listener is attached
            // inside the show listener.
            Button b = ad.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                String email = emailEditText.getText().toString();
                // The email check writes its error into the dialog's input layout, not the
                // screen's email field.
                if (isValidEmail(email, textInputLayout)) {
                    // The dialog is dismissed only after a valid email and a known type. Any other
                    // type value leaves the dialog open with no request sent.
                    if (type == FACEBOOK_LOGIN) {
                        Utils.hideKeyboard(getActivity());
                        facebookLogin(email);
                        ad.dismiss();
                    } else if (type == FORGOT_PASSWORD) {
                        Utils.hideKeyboard(getActivity());
                        forgotPassword(email);
                        ad.dismiss();
                    }
                }
            });
        });
        ad.show();
    }
}
