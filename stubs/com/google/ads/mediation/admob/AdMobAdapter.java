// Stand-in for the AdMob mediation adapter, which no registry here serves: only the class that
// names the network extras of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
