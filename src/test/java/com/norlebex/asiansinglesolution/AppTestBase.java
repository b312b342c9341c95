/*
 * Base for Robolectric tests that launch LoginActivity and drive it as a user would. A subclass
 * starts one shared AccountServer per class, and each test starts the activity, then types and
 * presses in the views in front. Host.await waits for the fragment, preferences, toast or snackbar
 * to change. RxJava's global error handler is swapped for a per-test list that must be empty
 * afterwards. Since the server is shared, request counts are always compared against a value read
 * earlier in the same test.
 */
package com.norlebex.asiansinglesolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import accountserver.AccountServer;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlebex.asiansinglesolution.activities.LoginActivity;
import com.norlebex.asiansinglesolution.fragments.SuccessLoginFragment;

import host.Host;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as the host joins it, against the account server stand-in that a subclass starts
 * in its @BeforeClass, and reads what a user would see.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static AccountServer server;

    protected LoginActivity activity;

    /** Errors that a reply handler threw, which would end the app on a device. */
    private final List<Throwable> crashes = new ArrayList<>();

    protected static void startServer(Duration tokenLifetime) throws Exception {
        server = Host.startAccountServer(tokenLifetime);
    }

    @AfterClass
    public static void stopServer() {
        // The null check lets a class that never started a server, such as StartTest, still tear
        // down.
        if (server != null) server.stop();
        server = null;
    }

    @Before
    public void catchCrashes() {
        // Set before each test, so every error RxJava routes to its global handler is recorded
        // instead of going to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void assertNoCrash() {
        // Reset before the assertion, so the handler cannot leak into the next test even when the
        // assertion fails.
        RxJavaPlugins.reset();
        assertEquals(List.of(), crashes);
    }

    /** Starts the launcher activity and waits for its token check to pick a fragment. */
    protected void start() throws Exception {
        activity = (LoginActivity) Host.launch();
        // Waits until some fragment occupies R.id.container. assertTrue fails the test if
        // Host.await reports false.
        assertTrue(Host.await(() -> shown() != null));
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected void awaitShown(Class<? extends Fragment> fragment) throws Exception {
        assertTrue(Host.await(() -> fragment.isInstance(shown())));
    }

    protected static SharedPreferences prefs() {
        // The same default preferences file that NetworkModule provides to the app, so tests can
        // read and seed the tokens it stores.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected void type(int id, String text) {
        ((TextView) Host.front(activity).findViewById(id)).setText(text);
    }

    /** Presses a view, then idles: ButterKnife takes no second click until the looper runs. */
    protected void press(int id) throws Exception {
        Host.front(activity).findViewById(id).performClick();
        Host.await(() -> true);
    }

    protected String string(int id) {
        return activity.getString(id);
    }

    protected void awaitToast(int id) throws Exception {
        // The wait accepts any toast, so a toast left from an earlier step would match first. That
        // is why callers call ShadowToast.reset() between expected toasts.
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(id), ShadowToast.getTextOfLatestToast());
    }

    /** Signs in from the login form and waits for the success screen. */
    protected void signIn(String email, String password) throws Exception {
        type(R.id.email, email);
        type(R.id.password, password);
        press(R.id.signInBtn);
        assertTrue(Host.await(() -> prefs().contains(Constants.ACCESS_TOKEN)));
        awaitShown(SuccessLoginFragment.class);
    }

    /** Gives a request that is out the time to be answered, and lets its reply land if one comes. */
    protected static void settle() throws Exception {
        Thread.sleep(500);
        Host.await(() -> true);
    }

    /** Fails if a request reaches the server within a short while. */
    protected void assertNoCallSince(int calls) throws Exception {
        settle();
        // calls is a count read earlier from server.calls(), so equality after settle() means no
        // request arrived in between.
        assertEquals(calls, server.calls());
    }

    /** Presses a view and waits for a new snackbar with the message on the orange background. */
    protected void pressAndAwaitSnackbar(int id, List<View> seen) throws Exception {
        press(id);
        View[] found = new View[1];
        // found is a one-element array because the lambda cannot assign a local variable; it
        // carries the matched view out of the wait.
        assertTrue(Host.await(() -> (found[0] = newSnackbarText(activity.getWindow().getDecorView(), seen)) != null));
        // Recording the view in seen makes the next call look for a different snackbar instead of
        // matching this one again.
        seen.add(found[0]);
        assertEquals(string(R.string.error_check_internet_connection), ((TextView) found[0]).getText().toString());
        View snackbar = (View) found[0].getParent().getParent();
        assertEquals(activity.getResources().getColor(R.color.orange_color),
                ((ColorDrawable) snackbar.getBackground()).getColor());
    }

    /**
     * Searches depth-first from the given view and returns the first snackbar_text view not in
     * seen, or null when none is left.
     */
    private static View newSnackbarText(View view, List<View> seen) {
        if (view.getId() == android.support.design.R.id.snackbar_text && !seen.contains(view)) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = newSnackbarText(((ViewGroup) view).getChildAt(i), seen);
            if (found != null) return found;
        }
        return null;
    }
}
