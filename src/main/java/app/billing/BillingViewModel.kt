/*
 * Each read of premium looks up the singleton entry point and casts its billing manager to
 * BillingManagerImpl, which throws for any other implementation.
 */
package app.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import billing.BillingManagerImpl
import billing.Premium
import dagger.hilt.EntryPoints
import entries.ApplicationEntries

/** The billing state screens read. */
class BillingViewModel(application: Application) : AndroidViewModel(application) {
    val premium: Premium
        get() = (EntryPoints.get(getApplication(), ApplicationEntries.SingletonEntry::class.java)
            .billingManager() as BillingManagerImpl).billingStatus.value
}
