// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In),
// called members only: the account the stand-in chooser gives back.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    /** The stand-in has no Google account ids: the id is the e-mail in lower case. */
    public String getId() {
        return email.toLowerCase(java.util.Locale.ROOT);
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
