/*
 * Gson fills code and message from a reply's error object, and missing keys leave 0 and null.
 */
package com.norlebex.asiansinglesolution.network;

/**
 * The error part of a LoginResponse. Code 4 means the account is blocked.
 */
public class Error {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
