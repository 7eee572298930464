// Stand-in for the Facebook SDK's CallbackManager: a plain handle that share callbacks are registered with.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Hands on an activity result; none is the SDK's here, since it starts no activity: false. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
