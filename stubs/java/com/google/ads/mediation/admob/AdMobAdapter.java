// Stand-in for the AdMob mediation adapter (a service, not this app's code): only its class is used, as the key of the request extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
