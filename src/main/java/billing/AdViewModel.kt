/*
 * Holds one AdView at a time. load does nothing before attach, and each load sends a fresh default
 * AdRequest to the latest attached view.
 */
package billing

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/** The banner ad of MainActivity: attach the AdView, then load an ad into it. */
class AdViewModel {
    private var adView: AdView? = null

    fun attach(adView: AdView) {
        this.adView = adView
    }

    fun load() {
        adView?.loadAd(AdRequest.Builder().build())
    }
}
