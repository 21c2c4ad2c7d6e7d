// Stand-in for Mobile Ads' AdListener (com.google.android.gms.ads, not served here), with the callback names the
// callers override: a() closed, b() loaded, c() opened, d() left the app. No ad ever fills here, so only
// onAdFailedToLoad is called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
