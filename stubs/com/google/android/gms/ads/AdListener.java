// Stand-in for Google's ads listener: callbacks that the app overrides; no ad ever calls them here.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
