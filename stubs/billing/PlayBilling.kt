// Stand-in for the Play billing service, which is not rebuilt here: there is no store, so every
// purchase answers unpaid. Only a test's own call to setPurchasedForTest may mark a purchase.
package billing

import android.app.Activity
import android.content.Context

class PlayBilling(context: Context) {
    fun isPurchased(): Boolean = purchased

    /** Opens no store: the purchase ends unpaid. */
    fun launchPurchase(activity: Activity) {}

    companion object {
        private var purchased = false

        fun setPurchasedForTest(value: Boolean) {
            purchased = value
        }
    }
}
