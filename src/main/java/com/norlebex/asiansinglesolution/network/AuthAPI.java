/*
 * Declares the Retrofit endpoints for password login, Facebook login, password recovery, and
 * access-token checks, logout and refresh, each answered as an RxJava Observable of LoginResponse.
 */
package com.norlebex.asiansinglesolution.network;

import com.norlebex.asiansinglesolution.Constants;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Every call takes the Authorization header as a plain string supplied by the caller.
 */
public interface AuthAPI {
    /**
     * The map's entries become the form-url-encoded request body, and the Content-Type argument is
     * sent as an explicit header too.
     */
    @FormUrlEncoded
    @POST(Constants.LOGIN)
    Observable<LoginResponse> login(
            @Header("Authorization") String authorization,
            @Header("Content-Type") String contentType,
            @FieldMap Map<String, String> loginRequest);

    @FormUrlEncoded
    @POST(Constants.FACEBOOK_LOGIN)
    Observable<LoginResponse> facebookLogin(
            @Header("Authorization") String authorization,
            @Header("Content-Type") String contentType,
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(Constants.FORGOT_PASSWORD)
    Observable<LoginResponse> forgotPassword(
            @Header("Authorization") String authorization,
            @Header("Content-Type") String contentType,
            @FieldMap Map<String, String> params);

    /**
     * These GET calls carry no body, so the session token travels in the X-ACCESS-TOKEN header
     * instead.
     */
    @GET(Constants.CHECK_TOKEN_EXPIRY)
    Observable<LoginResponse> checkAccessToken(
            @Header("Authorization") String authorization,
            @Header("X-ACCESS-TOKEN") String xAccessToken);

    @GET(Constants.LOG_OUT)
    Observable<LoginResponse> logout(
            @Header("Authorization") String authorization,
            @Header("X-ACCESS-TOKEN") String xAccessToken);

    @GET(Constants.REFRESH_TOKEN)
    Observable<LoginResponse> refreshToken(
            @Header("Authorization") String authorization,
            @Header("X-ACCESS-TOKEN") String xAccessToken);
}
