/*
 * Starts the program here: the account server stand-in on a free loopback port, the app pointed
 * at it, LoginActivity from the manifest under Robolectric, then the user's steps, printing what
 * the screen shows after each. A step is "<id>=<text>" to type, "<id>" to press, "back" to press
 * back; steps are split by ";". Not a test: the README's start command runs it by name.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass
    public static void startAccountServer() throws Exception {
        Host.startAccountServer(Duration.ofHours(1));
    }

    @Test
    public void run() throws Exception {
        Activity activity = Host.launch();
        show(activity, "start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) continue;
            int eq = step.indexOf('=');
            if (step.equals("back")) {
                // Back always goes to the activity's onBackPressed, even while a dialog is
                // showing; on a device the back key reaches the showing dialog first.
                activity.onBackPressed();
            } else if (eq > 0) {
                ((TextView) Host.find(activity, step.substring(0, eq))).setText(step.substring(eq + 1));
            } else {
                Host.find(activity, step).performClick();
            }
            show(activity, step);
        }
    }

    private static void show(Activity activity, String step) throws InterruptedException {
        long until = System.currentTimeMillis() + 1500;
        Host.await(() -> System.currentTimeMillis() > until);
        System.out.println("== after " + step + ":");
        System.out.print(Host.screen(activity));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) System.out.println("  browser opened: " + started.getData());
        if (activity.isFinishing()) System.out.println("  activity finished");
    }
}
