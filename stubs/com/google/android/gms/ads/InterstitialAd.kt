// Stand-in for the Google Mobile Ads SDK's interstitial ad (not rebuilt here): a load never fills
// and reports a failed load to the listener on the main thread, as the SDK reports its results.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    /**
     * This is always false. In the SDK it turns true once an ad loads.
     */
    val isLoaded: Boolean = false

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(ERROR_CODE_NO_FILL) }
    }

    fun show() {}

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
