/*
 * Reads the premium flag from the billing manager's current status; it throws ClassCastException
 * if that manager is not a BillingManagerImpl.
 */
package premium

import billing.BillingManagerImpl
import dagger.hilt.EntryPoints
import entries.ApplicationEntries
import androidx.fragment.app.FragmentActivity

val FragmentActivity.isUserPremium: Boolean
    get() = (EntryPoints.get(applicationContext, ApplicationEntries.SingletonEntry::class.java)
        .billingManager() as BillingManagerImpl).billingStatus.value.isPremium
