// Stand-in for the Facebook SDK's ShareApi: posting directly needs a signed-in user, and nobody is
// signed in here, so every post reports an error.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

public final class ShareApi {

    private ShareApi() {
    }

    public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        if (callback != null) {
            callback.onError(new FacebookException("Nobody is signed in"));
        }
    }
}
