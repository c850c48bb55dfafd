// Stand-in for the AdMob mediation adapter class (not rebuilt here): its class keys the network
// extras of an ad request.
package com.google.ads.mediation.admob

class AdMobAdapter
