package entries

import ads.PreferenceStore
import billing.BillingManager
import datastore.DataStore
import settings.AppSettings

interface ApplicationEntries {
    /** The singletons a screen takes from the graph. */
    interface SingletonEntry {
        fun appSettings(): AppSettings
        fun preferenceStore(): PreferenceStore
        fun dataStore(): DataStore
        fun billingManager(): BillingManager
    }
}
