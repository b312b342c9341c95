/*
 * Runs against a server whose tokens are issued with a zero lifetime, so each one is already dead
 * by the next request. The login reply itself still succeeds. Each test then checks what the app
 * does when the launch check, go-to-site or log-out is refused.
 */
package com.norlebex.asiansinglesolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norlebex.asiansinglesolution.fragments.LoginFragment;
import com.norlebex.asiansinglesolution.fragments.SuccessLoginFragment;

import host.Host;

import org.junit.BeforeClass;
import org.junit.Test;

import java.time.Duration;

/** Stored tokens that the server no longer takes: the stand-in's tokens expire at once here. */
public class ExpiredTokenTest extends AppTestBase {

    @BeforeClass
    public static void startExpiringServer() throws Exception {
        startServer(Duration.ZERO);
    }

    @Test
    public void expiredTokenAtStartShowsLoginFormAndKeepsPreferences() throws Exception {
        start();
        signIn("ann@example.com", "secret1");
        String token = prefs().getString(Constants.ACCESS_TOKEN, null);
        start();
        assertTrue(shown() instanceof LoginFragment);
        // The refused launch check must leave the stored token unchanged, unlike the go-to-site
        // case below, which removes it.
        assertEquals(token, prefs().getString(Constants.ACCESS_TOKEN, null));
    }

    @Test
    public void expiredTokenAtGoToSiteRemovesTokenAndShowsLoginForm() throws Exception {
        start();
        signIn("ann@example.com", "secret1");
        press(R.id.goToSiteBtn);
        awaitShown(LoginFragment.class);
        assertFalse(prefs().contains(Constants.ACCESS_TOKEN));
        // No browser may open when the site call is refused.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedLogOutStillRemovesToken() throws Exception {
        start();
        signIn("ann@example.com", "secret1");
        int calls = server.calls();
        press(R.id.logOutBtn);
        assertTrue(Host.await(() -> !prefs().contains(Constants.ACCESS_TOKEN)));
        // Exactly one request, the log-out itself, is sent. The token is dropped, yet the success
        // screen stays.
        assertEquals(calls + 1, server.calls());
        assertTrue(shown() instanceof SuccessLoginFragment);
    }
}
