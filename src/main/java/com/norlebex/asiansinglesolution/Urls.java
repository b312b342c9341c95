/*
 * Absolute web addresses for opening pages outside the app, such as through
 * LoginActivity.startWebViewActivity.
 */
package com.norlebex.asiansinglesolution;

public class Urls {

    public static final String SIGN_IN_URL = "https://www.matchsite.example/common/mlogin.html?hash=";

    public static final String REGISTRATION_URL = "https://www.matchsite.example/dating/signup.html";

    public static final String ASIAN_SINGLE_SOLUTION_SITE_URL = "https://www.facebook.com/matchsitepage";
}
