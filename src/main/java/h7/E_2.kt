/*
 * View model taking lazy settings and data store, storing neither one.
 */
package h7

import androidx.lifecycle.ViewModel
import dagger.Lazy
import datastore.DataStore
import settings.AppSettings

class E_2(settings: Lazy<AppSettings>, dataStore: Lazy<DataStore>) : ViewModel()
