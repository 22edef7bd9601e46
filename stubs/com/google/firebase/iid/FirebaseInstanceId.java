// Stand-in for Firebase Instance ID, which needs Google's servers: a random token, made once per run.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String TOKEN = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    /**
     * Never null here, unlike Firebase before a token exists.
     */
    public String getToken() {
        return TOKEN;
    }
}
