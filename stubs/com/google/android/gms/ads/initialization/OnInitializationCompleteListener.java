// Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad server is here, so nothing ever loads.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
