// Stand-in for the Facebook SDK's CallbackManager: a plain handle that share callbacks are registered with.
package com.facebook;

public interface CallbackManager {

    final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
