// Stand-in for Mobile Ads' AdSize (com.google.android.gms.ads, not served here): c the wide banner (320x100),
// e the big box (300x250), the names the callers use.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize c = new AdSize();
    public static final AdSize e = new AdSize();

    private AdSize() {
    }
}
