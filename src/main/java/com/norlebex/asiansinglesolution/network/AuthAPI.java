package com.norlebex.asiansinglesolution.network;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit interface for the auth endpoints; every call returns a LoginResponse. Paths resolve
 * against the Retrofit base URL.
 */
public interface AuthAPI {
    /**
     * The map entries are sent as URL-encoded form fields in the request body.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<LoginResponse> login(
            @Header("Authorization") String authorization,
            @Header("Content-Type") String contentType,
            @FieldMap Map<String, String> loginRequest);

    @FormUrlEncoded
    @POST("facebooklogin")
    Observable<LoginResponse> facebookLogin(
            @Header("Authorization") String authorization,
            @Header("Content-Type") String contentType,
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forgotpassword")
    Observable<LoginResponse> forgotPassword(
            @Header("Authorization") String authorization,
            @Header("Content-Type") String contentType,
            @FieldMap Map<String, String> params);

    /**
     * These GET calls have no body, so the access token travels in the X-ACCESS-TOKEN header next
     * to Authorization.
     */
    @GET("checktokenexpiry")
    Observable<LoginResponse> checkAccessToken(
            @Header("Authorization") String authorization,
            @Header("X-ACCESS-TOKEN") String xAccessToken);

    @GET("logout")
    Observable<LoginResponse> logout(
            @Header("Authorization") String authorization,
            @Header("X-ACCESS-TOKEN") String xAccessToken);

    @GET("refreshtoken")
    Observable<LoginResponse> refreshToken(
            @Header("Authorization") String authorization,
            @Header("X-ACCESS-TOKEN") String xAccessToken);
}
