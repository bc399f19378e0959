package billing

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the user has bought premium. */
class Premium(val isPremium: Boolean)

interface BillingManager {
    fun purchase(activity: Activity)
}

/** The app's one billing state, asked of the billing service. */
class BillingManagerImpl(context: Context) : BillingManager {
    private val client = PlayBilling(context)
    private val status = MutableStateFlow(Premium(client.isPurchased()))
    val billingStatus: StateFlow<Premium> = status

    override fun purchase(activity: Activity) {
        client.launchPurchase(activity)
        status.value = Premium(client.isPurchased())
    }
}
