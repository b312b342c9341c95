/*
 * Holds request keys, endpoint names and the Basic auth header value sent with calls such as the
 * token check.
 */
package com.norlebex.asiansinglesolution;

import android.util.Base64;

public class Constants {

    public static final String TASS_APP_USER = "API_USER:API_PASSWORD";

    /**
     * BASIC appears further down but, being a compile-time constant, is inlined here, so the
     * prefix is set; NO_WRAP keeps the encoded pair on one header line.
     */
    public static final String BASIC64 = Constants.BASIC + Base64.encodeToString(Constants.TASS_APP_USER.getBytes(), Base64.NO_WRAP);

    public static final String FORM_URL_ENCODED = "application/x-www-form-urlencoded";

    public static final String EMAIL = "email";

    public static final String PASSWORD = "password";

    public static final String BASIC = "Basic ";

    public static final String ACCESS_TOKEN = "accessToken";

    public static final String LOG_OUT = "logout";

    public static final String CHECK_TOKEN_EXPIRY = "checktokenexpiry";

    public static final String REFRESH_TOKEN = "refreshtoken";

    public static final String FORGOT_PASSWORD = "forgotpassword";

    public static final String LOGIN = "login";

    public static String RESPONSE_OK = "1";

    public static final String FACEBOOK_LOGIN = "facebooklogin";
}
