/*
 * Stand-in for the device that hosts the app: on top of Robolectric it starts the launcher
 * activity from the manifest as Android does, types into fields, presses views, lets replies from
 * the account server land on the main looper and reads back what a user would see.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import accountserver.AccountServer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Host {

    private Host() {
    }

    /**
     * Starts the account server stand-in on a free loopback port and points the app at it; the app
     * reads the setting when the host creates it, before each run.
     */
    public static AccountServer startAccountServer(Duration tokenLifetime) throws IOException {
        AccountServer server = new AccountServer(Path.of("stubs/accounts.txt"), tokenLifetime);
        server.start(0);
        System.setProperty("asianapp.baseUrl", server.baseUrl());
        return server;
    }

    /** Starts the activity that the manifest names as launcher and brings it to the screen. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main looper until the condition holds or ten seconds pass; true if it holds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Queued main-thread work, such as account server replies, runs only during these
            // idle() calls, not continuously as on a device.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /** The showing dialog, if any, else the activity's window: where a user's touch lands. */
    public static View front(Activity activity) {
        // Only the most recent dialog is checked; on a device an older dialog that is still
        // showing would take the touch after the latest one is dismissed, but here the activity's
        // window does.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The view with the given id name, in the app's ids first, then in Android's own. */
    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(idName, "id", "android");
        return id == 0 ? null : front(activity).findViewById(id);
    }

    /** The texts that the screen shows, one view a line, with the field errors. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(front(activity), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(String.format("  %-16s %-16s %s%n", view.getClass().getSimpleName(), id,
                    text.getText()));
        } else if (view instanceof TextInputLayout) {
            out.append(String.format("  %-16s %-16s %s%n", "TextInputLayout", id, ((TextInputLayout) view).getHint()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out);
        }
    }
}
