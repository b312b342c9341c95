package com.norlebex.asiansinglesolution.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norlebex.asiansinglesolution.R;

/**
 * This class contains the common methods which are used all over the project.
 */
public class Utils {

    /**
     * This method checks the network connectivity, If the network is not available then it displays
     * a message.
     *
     * @param context
     * @param view
     * @return true if network is available else return false
     */
    public static boolean isNetworkAvailable(Context context, View view) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network, so null is checked
        // before isConnected.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            // A false result has already shown the snack bar, so callers need no message of their
            // own.
            showSnackBarMessage(context, view);
            return false;
        }
    }

    /**
     * Show no internet connection message via snack bar.
     *
     * @param context
     * @param view
     */
    public static void showSnackBarMessage(Context context, View view) {

        // Snackbar searches for a parent starting from view, so view must be attached to a window.
        Snackbar snackBar = Snackbar.make(view, R.string.error_check_internet_connection, Snackbar
                .LENGTH_LONG);

        View snackBarView = snackBar.getView();
        snackBarView.setBackgroundColor(context.getResources().getColor(R.color.orange_color));

        snackBar.show();
    }

    /**
     * Shows message as toast.
     *
     * @param context          context
     * @param messageStringRes string resource
     */
    public static void showToastMessage(Context context, int messageStringRes) {
        Toast.makeText(context, messageStringRes, Toast
                .LENGTH_LONG).show();
    }

    /**
     * Hides keyboard
     *
     * @param activity activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();
        // With nothing focused, a new unattached view stands in so getWindowToken is not called on
        // null.
        if (view == null) {
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
