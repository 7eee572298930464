// Stand-in for the Facebook SDK's ShareDialog: showing it reports success to the registered callback
// at once and keeps the content, so a test can read what was shared.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {

    private static SharePhotoContent lastContent;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        // Always true here. The SDK checks whether the device can show that content.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /** Shows the share dialog: the content counts as shared at once. */
    public void a(SharePhotoContent content) {
        lastContent = content;
        if (callback != null) {
            callback.onSuccess(new Sharer.Result());
        }
    }

    /** The content that any ShareDialog shared last, or null. */
    public static SharePhotoContent getLastContent() {
        return lastContent;
    }
}
