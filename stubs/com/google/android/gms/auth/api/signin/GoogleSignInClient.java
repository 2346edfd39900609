package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in's GoogleSignInClient: the intent that opens the sign-in screen
 * (carrying the client id an id token is asked for), and sign-out, which forgets the last account.
 */
public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", mOptions.mServerClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.sLastAccount = null;
        return Task.forResult(null);
    }
}
