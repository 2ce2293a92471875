package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance ID (stub): push registration is a Google service that is not
 * rebuilt here. It hands out one device token per app process, made on first use.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
