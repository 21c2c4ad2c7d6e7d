// Stand-in for Mobile Ads' AdSize (com.google.android.gms.ads, not served here): the wide banner (320x100) and the
// big box (300x250).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
