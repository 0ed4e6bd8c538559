// Stand-in for Google's Mobile Ads SDK, with no ad service behind it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
