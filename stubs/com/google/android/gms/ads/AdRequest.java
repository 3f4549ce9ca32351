/* Stand-in for the Google Mobile Ads SDK: a request carries nothing, there is no ad network. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The SDK's Builder also sets keywords and extras; this one only builds.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
