package com.norlebex.asiansinglesolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import accountserver.AccountServer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.norlebex.asiansinglesolution.activities.LoginActivity;
import com.norlebex.asiansinglesolution.fragments.SuccessLoginFragment;

import host.Host;

import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Runs the app as the host joins it, against the account server stand-in that a subclass starts
 * in its @BeforeClass, and reads what a user would see.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static AccountServer server;

    protected LoginActivity activity;

    protected static void startServer(Duration tokenLifetime) throws Exception {
        server = Host.startAccountServer(tokenLifetime);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Starts the launcher activity and waits for its token check to pick a fragment. */
    protected void start() throws Exception {
        activity = (LoginActivity) Host.launch();
        assertTrue(Host.await(() -> shown() != null));
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected void awaitShown(Class<? extends Fragment> fragment) throws Exception {
        assertTrue(Host.await(() -> fragment.isInstance(shown())));
    }

    protected static SharedPreferences prefs() {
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

    /** Fails if a request reaches the server within a short while. */
    protected void assertNoCallSince(int calls) throws Exception {
        Thread.sleep(300);
        Host.await(() -> true);
        assertEquals(calls, server.calls());
    }
}
