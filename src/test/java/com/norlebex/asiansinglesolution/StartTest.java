/*
 * Points the app at a local port where nothing listens, so every request fails to connect. The
 * single test seeds a stored token. The failed launch check must still show the login form with
 * all its fields and keep that token. Signing in must then show the connection snackbar.
 */
package com.norlebex.asiansinglesolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norlebex.asiansinglesolution.fragments.LoginFragment;

import host.Host;

import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;

/** Start and sign in where the server can't be reached: nothing listens at the base URL. */
public class StartTest extends AppTestBase {

    @BeforeClass
    public static void pointAtClosedPort() throws Exception {
        // Binding port 0 gets a free port from the OS. The try closes the socket at once, so
        // nothing listens at the URL written below.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("asianapp.baseUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/api/v1/");
        }
    }

    @Test
    public void unreachableServerKeepsTokenShowsLoginFormAndTellsOnSignIn() throws Exception {
        // commit() writes synchronously, so the token is stored before the activity launches and
        // reads it.
        prefs().edit().putString(Constants.ACCESS_TOKEN, "old").commit();
        start();
        assertTrue(shown() instanceof LoginFragment);
        assertEquals("old", prefs().getString(Constants.ACCESS_TOKEN, null));
        for (int id : new int[]{R.id.emailInputLayout, R.id.email, R.id.passwordInputLayout, R.id.password,
                R.id.forgotPassword, R.id.signInBtn, R.id.registrationBtn, R.id.fbBtn}) {
            assertNotNull(Host.front(activity).findViewById(id));
        }
        type(R.id.email, "ann@example.com");
        type(R.id.password, "secret1");
        pressAndAwaitSnackbar(R.id.signInBtn, new ArrayList<>());
    }
}
