// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Google Sign-In), called
// members only. The sign-in intent opens SignInHubActivity, a plain account chooser; its result
// intent carries the e-mail and name of the account picked or typed there.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    /** A cancelled chooser or a missing e-mail gives a result that is not a success. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        if (email == null || email.trim().isEmpty()) return new GoogleSignInResult(null);
        String name = data.getStringExtra(SignInHubActivity.EXTRA_NAME);
        return new GoogleSignInResult(new GoogleSignInAccount(email.trim(), name));
    }

    /** As in Play services, a client that is not connected throws IllegalStateException. */
    public void signOut(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }
}
