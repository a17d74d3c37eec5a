/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it lets the
 * app's ad calls run, serves no ad and never reports one loaded.
 */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Has no dimensions, unlike the SDK's 320×50 dp banner.
     */
    public static final AdSize BANNER = new AdSize();
}
