/*
 * Stand-in for the sign-in side's token holder, which cannot be had here: it holds the access token
 * that its caller gives it and does no sign-in of its own.
 */
package com.intellij.hub.auth.oauth2.consumer;

public class TokenHolder {
    private final String accessToken;

    public TokenHolder(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
