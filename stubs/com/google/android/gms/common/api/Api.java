// Stand-in for com.google.android.gms.common.api.Api (Google Play services), called members only.
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built with. */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
