/*
 * Tries each user action against a server whose tokens live an hour, so stored tokens stay valid
 * for a whole run. It covers sign-in, the fb and forgot-password dialogs, registration, go to
 * site, log-out, back, and start with a stored token. Other cases cut the network through the
 * ConnectivityManager shadow, leave or recreate the activity mid-request, and feed bad fields or
 * refused credentials. Opened pages are read from the next started intent, field errors from
 * TextInputLayout, and messages from toasts and snackbars.
 */
package com.norlebex.asiansinglesolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.norlebex.asiansinglesolution.activities.LoginActivity;
import com.norlebex.asiansinglesolution.fragments.LoginFragment;
import com.norlebex.asiansinglesolution.fragments.SuccessLoginFragment;

import host.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Every button and the back press against a live account server stand-in, and the rules and branches they rest on. */
public class JobsTest extends AppTestBase {

    @BeforeClass
    public static void startLiveServer() throws Exception {
        startServer(Duration.ofHours(1));
    }

    private String browserUrl() {
        // getNextStartedActivity consumes the intent, so a second call in the same test sees the
        // next one, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private String inputError(int id) {
        CharSequence error = ((TextInputLayout) Host.front(activity).findViewById(id)).getError();
        // getError() is null when no error is shown, so callers can compare it with a null
        // expectation.
        return error == null ? null : error.toString();
    }

    @Test
    public void signInStoresTokenAndShowsSuccessScreen() throws Exception {
        start();
        signIn("ann@example.com", "secret1");
        // The success fragment must get the same token the app stored, passed in its arguments
        // under ACCESS_TOKEN.
        assertEquals(prefs().getString(Constants.ACCESS_TOKEN, null),
                shown().getArguments().getString(Constants.ACCESS_TOKEN));
    }

    @Test
    public void facebookLoginOpensSiteWithTokenAndFinishes() throws Exception {
        start();
        press(R.id.fbBtn);
        assertTrue(Host.screen(activity).contains(string(R.string.title_fb_login)));
        type(R.id.email, "bob@example.com");
        // android.R.id.button1 is the dialog's positive button.
        press(android.R.id.button1);
        assertTrue(Host.await(activity::isFinishing));
        // The opened URL must be SIGN_IN_URL with the stored access token appended, and the
        // activity must already be finishing.
        assertEquals(Urls.SIGN_IN_URL + prefs().getString(Constants.ACCESS_TOKEN, null), browserUrl());
    }

    @Test
    public void forgotPasswordConfirmsKnownEmail() throws Exception {
        start();
        press(R.id.forgotPassword);
        assertTrue(Host.screen(activity).contains(string(R.string.title_forgot_password)));
        type(R.id.email, "ann@example.com");
        press(android.R.id.button1);
        awaitToast(R.string.entered_email);
    }

    @Test
    public void registrationOpensSignUpPage() throws Exception {
        start();
        press(R.id.registrationBtn);
        assertEquals(Urls.REGISTRATION_URL, browserUrl());
    }

    @Test
    public void goToSiteOpensSiteWithRefreshToken() throws Exception {
        start();
        signIn("ann@example.com", "secret1");
        press(R.id.goToSiteBtn);
        // The site opens only after a reply, so the test waits for a started intent. peek does not
        // consume it, which leaves it for browserUrl().
        assertTrue(Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        String url = browserUrl();
        assertTrue(url.startsWith(Urls.SIGN_IN_URL));
        // The URL must differ from SIGN_IN_URL plus the stored access token, so the app has to
        // append some other token.
        assertNotEquals(Urls.SIGN_IN_URL + prefs().getString(Constants.ACCESS_TOKEN, null), url);
    }

    @Test
    public void logOutEndsTokenAndShowsLoginForm() throws Exception {
        start();
        signIn("ann@example.com", "secret1");
        View logOut = activity.findViewById(R.id.logOutBtn);
        press(R.id.logOutBtn);
        // Right after the press, the button must no longer have a click listener.
        assertFalse(logOut.hasOnClickListeners());
        awaitShown(LoginFragment.class);
        assertFalse(prefs().contains(Constants.ACCESS_TOKEN));
    }

    @Test
    public void noConnectionShowsSnackbarAndSendsNothing() throws Exception {
        start();
        int calls = server.calls();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app refuse every action. The original info is kept so it
        // can be restored for the sign-in below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        List<View> snackbars = new ArrayList<>();
        // Each of the four login-screen actions must show its own new snackbar. The shared list
        // keeps one press from matching an earlier snackbar.
        for (int id : new int[]{R.id.signInBtn, R.id.fbBtn, R.id.forgotPassword, R.id.registrationBtn}) {
            pressAndAwaitSnackbar(id, snackbars);
        }
        // No dialog, no browser and no request may follow any offline press.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNoCallSince(calls);

        // Connectivity is restored only for the sign-in, then cut again to try the two
        // success-screen buttons.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        signIn("ann@example.com", "secret1");
        shadowOf(connectivity).setActiveNetworkInfo(null);
        calls = server.calls();
        pressAndAwaitSnackbar(R.id.goToSiteBtn, snackbars);
        pressAndAwaitSnackbar(R.id.logOutBtn, snackbars);
        assertNoCallSince(calls);
        assertTrue(shown() instanceof SuccessLoginFragment);
    }

    @Test
    public void backFinishesActivity() throws Exception {
        start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveStoredTokenOpensSuccessScreenAtStart() throws Exception {
        start();
        signIn("ann@example.com", "secret1");
        String token = prefs().getString(Constants.ACCESS_TOKEN, null);
        start();
        awaitShown(SuccessLoginFragment.class);
        assertEquals(token, shown().getArguments().getString(Constants.ACCESS_TOKEN));
    }

    /** Creates the launcher activity under a controller, so that a case can turn or leave it. */
    private ActivityController<LoginActivity> create() {
        // The activity is only created, not started; callers drive the rest of the lifecycle on
        // the returned controller.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        activity = controller.get();
        return controller;
    }

    /** Presses a view and leaves the screen at once, before the reply can land. */
    private void pressAndLeave(ActivityController<LoginActivity> controller, int id) throws Exception {
        Host.front(activity).findViewById(id).performClick();
        // A reply may still arrive after destroy. settle() gives it time, and the @After check
        // catches any RxJava error it causes.
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void turningOrLeavingTheScreenWhileARequestIsOutBreaksNothing() throws Exception {
        // Left while signing in.
        ActivityController<LoginActivity> controller = create().start().resume().visible();
        awaitShown(LoginFragment.class);
        type(R.id.email, "ann@example.com");
        type(R.id.password, "secret1");
        pressAndLeave(controller, R.id.signInBtn);

        start();
        signIn("ann@example.com", "secret1");
        String token = prefs().getString(Constants.ACCESS_TOKEN, null);
        // Left, then sent to the background, while the stored token is checked.
        create().destroy();
        settle();
        // The abandoned launch check must not clear or replace the stored token.
        assertEquals(token, prefs().getString(Constants.ACCESS_TOKEN, null));

        // Stopped at once, so any reply to the launch check lands while the activity is stopped;
        // settle() lets it land.
        controller = create().start().stop();
        settle();
        controller.start().resume().visible();
        awaitShown(SuccessLoginFragment.class);
        // Turned: the restored screen stays the only one, and no second check is sent.
        int calls = server.calls();
        // recreate() rebuilds the activity as a rotation would, and get() returns the new
        // instance, which the helpers below must use.
        activity = controller.recreate().get();
        assertNoCallSince(calls);
        // The restored SuccessLoginFragment must not be joined by a second fragment added on
        // recreation.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // Left while logging out.
        pressAndLeave(controller, R.id.logOutBtn);
    }

    @Test
    public void fieldChecksShowTheirErrorAndSendNothing() throws Exception {
        start();
        int calls = server.calls();
        // Each row holds the email, the password, the expected email-error resource name or null,
        // and the expected password-error name or null. A null password-error name skips that
        // check, and resource() looks the names up.
        String[][] cases = {
                {"", "secret1", "error_email_empty", null},
                {"ann@example", "secret1", "error_email_incorrect", null},
                {"ann@example.com", "", null, "error_password_empty"},
                {"ann@example.com", "abcd", null, "error_invalid_field_short"}};
        for (String[] c : cases) {
            type(R.id.email, c[0]);
            type(R.id.password, c[1]);
            press(R.id.signInBtn);
            // A null expected email error also asserts that no error is left from the row before.
            assertEquals(c[2] == null ? null : string(resource(c[2])), inputError(R.id.emailInputLayout));
            if (c[3] != null) assertEquals(string(resource(c[3])), inputError(R.id.passwordInputLayout));
        }
        assertNoCallSince(calls);
        assertTrue(shown() instanceof LoginFragment);
    }

    private int resource(String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) in string() would then
        // throw Resources.NotFoundException.
        return activity.getResources().getIdentifier(name, "string", activity.getPackageName());
    }

    @Test
    public void refusedSignInShowsItsToastAndStoresNothing() throws Exception {
        start();
        type(R.id.email, "ann@example.com");
        type(R.id.password, "wrong-password");
        press(R.id.signInBtn);
        awaitToast(R.string.error_login);
        // Cleared so the awaitToast below cannot match the first toast.
        ShadowToast.reset();
        type(R.id.email, "carl@example.com");
        type(R.id.password, "blocked1");
        press(R.id.signInBtn);
        awaitToast(R.string.account_blocked);
        assertFalse(prefs().contains(Constants.ACCESS_TOKEN));
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void dialogEmailCheckAndRefusals() throws Exception {
        start();
        int calls = server.calls();
        press(R.id.fbBtn);
        type(R.id.email, "bob@");
        press(android.R.id.button1);
        // The dialog checks the email itself: the error shows in its own input layout, the dialog
        // stays open, and no request is sent.
        assertEquals(string(R.string.error_email_incorrect), inputError(R.id.emailDialogInputLayout));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNoCallSince(calls);

        type(R.id.email, "carl@example.com");
        press(android.R.id.button1);
        awaitToast(R.string.error_fb_login);
        // A refused fb login must keep the activity open, unlike the successful one, which
        // finishes it.
        assertFalse(activity.isFinishing());
        ShadowToast.reset();

        press(R.id.forgotPassword);
        type(R.id.email, "nobody@example.com");
        press(android.R.id.button1);
        awaitToast(R.string.error_reset_password);
    }
}
