// Stand-in for Mobile Ads' PublisherAdRequest (com.google.android.gms.ads.doubleclick, not served here).
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    /** Error code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
