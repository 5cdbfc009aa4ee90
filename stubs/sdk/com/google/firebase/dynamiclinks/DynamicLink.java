/*
 * Stand-in for Firebase Dynamic Links (see FirebaseDynamicLinks.java): builds the link to share,
 * with the deep link and the minimum app versions as parameters of the domain's address.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {
    public static class Builder {
        private Uri link;
        private String domainUriPrefix;
        private IosParameters iosParameters;
        private AndroidParameters androidParameters;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            this.iosParameters = iosParameters;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri.Builder uri = Uri.parse(domainUriPrefix).buildUpon().appendQueryParameter("link", String.valueOf(link));
            if (androidParameters != null) {
                uri.appendQueryParameter("apn", androidParameters.packageName)
                        .appendQueryParameter("amv", String.valueOf(androidParameters.minimumVersion));
            }
            if (iosParameters != null) {
                uri.appendQueryParameter("ibi", iosParameters.bundleId)
                        .appendQueryParameter("isi", iosParameters.appStoreId)
                        .appendQueryParameter("imv", iosParameters.minimumVersion);
            }
            // The task is already complete, and its short link is the long link itself: the domain
            // prefix followed by link, apn, amv, ibi, isi and imv parameters. The real SDK instead
            // sends these to Firebase's server and completes only when a shortened link comes
            // back.
            return Tasks.forResult(new ShortDynamicLink(uri.build()));
        }
    }

    public static class IosParameters {
        final String bundleId;
        final String appStoreId;
        final String minimumVersion;

        IosParameters(Builder builder) {
            bundleId = builder.bundleId;
            appStoreId = builder.appStoreId;
            minimumVersion = builder.minimumVersion;
        }

        public static class Builder {
            private final String bundleId;
            private String appStoreId;
            private String minimumVersion;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public Builder setMinimumVersion(String minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(this);
            }
        }
    }

    public static class AndroidParameters {
        final String packageName;
        final int minimumVersion;

        AndroidParameters(Builder builder) {
            packageName = builder.packageName;
            minimumVersion = builder.minimumVersion;
        }

        public static class Builder {
            private final String packageName;
            private int minimumVersion;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(this);
            }
        }
    }
}
