/*
 * Implements DataStore from a Context and a lazy AppSettings, adding no members.
 */
package datastore

import android.content.Context
import dagger.Lazy
import settings.AppSettings

class DataStoreImpl(context: Context, settings: Lazy<AppSettings>) : DataStore
