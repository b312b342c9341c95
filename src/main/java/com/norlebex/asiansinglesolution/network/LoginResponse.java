/*
 * Gson maps the reply's JSON keys onto these fields by name, including the nested Data. A key that
 * is absent or a JSON null leaves its field null, so callers must check data and error before
 * reading them.
 */
package com.norlebex.asiansinglesolution.network;

/**
 * The server's reply to every auth call, filled by Gson: success is "1" on success, data carries
 * the tokens and error tells why a call failed.
 */
public class LoginResponse {

    private String success;

    private Data data;

    private Error error;

    public String getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public static class Data {

        private String accessToken;

        private String refreshToken;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
