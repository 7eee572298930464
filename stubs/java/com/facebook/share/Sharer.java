// Stand-in for the Facebook SDK's Sharer: only its Result type, handed to share callbacks.
package com.facebook.share;

public interface Sharer {

    final class Result {

        public Result() {
        }
    }
}
