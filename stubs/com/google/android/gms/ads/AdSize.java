/* Stand-in for the Google Mobile Ads SDK: the banner size constant that the app sets. */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * This constant has no dimensions, unlike the SDK's, which has getWidth and getHeight.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
