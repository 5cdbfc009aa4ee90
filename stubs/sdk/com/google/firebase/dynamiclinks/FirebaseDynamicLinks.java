/*
 * Stand-in for Firebase Dynamic Links, whose SDK (Google's Maven serves only 18.0.0) needs Google's
 * link service, which cannot be had here: only the members the app calls.
 * Links are read from and built on the phone; a dynamic link is the domain's address with the
 * deep link in its "link" parameter, and no shortening service is involved.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** The deep link the intent was opened with, or null data when it has none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        String link = data.getQueryParameter("link");
        // Without a link parameter, the intent's own URI is taken as the deep link; the real SDK
        // resolves short links through Firebase's server.
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : data));
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
