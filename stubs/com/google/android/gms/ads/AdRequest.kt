// Stand-in for the Google Mobile Ads SDK's ad request (not rebuilt here): the builder takes the
// app's settings and builds a request that the stand-in views accept.
package com.google.android.gms.ads

import android.os.Bundle

class AdRequest private constructor() {
    class Builder {
        fun addTestDevice(deviceId: String) = this
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle) = this
        /**
         * These setters ignore their arguments, unlike the SDK's builder, which records them.
         */
        fun tagForChildDirectedTreatment(tagForChildDirectedTreatment: Boolean) = this
        fun build() = AdRequest()
    }
}
