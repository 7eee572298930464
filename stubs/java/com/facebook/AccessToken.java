// Stand-in for the Facebook SDK's AccessToken: nobody is signed in here, so there is no current token.
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private final Set<String> permissions;

    public AccessToken(Set<String> permissions) {
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
    }

    /** The signed-in user's token: always null, since nobody can sign in here. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    /** The permissions granted to this token. */
    public Set<String> f() {
        return permissions;
    }
}
