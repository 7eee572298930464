// Stand-in for the Facebook SDK's LoginManager: nobody can sign in here, so a login does nothing.
package com.facebook.login;

import android.app.Activity;

import java.util.Collection;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Log in with publish permissions: does nothing, since nobody can sign in here. */
    public void a(Activity activity, Collection<String> permissions) {
    }
}
