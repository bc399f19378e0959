/*
 * Class taking context, repository, data store, preference store and settings; it keeps none of
 * them.
 */
package preferences

import ads.PreferenceStore
import android.content.Context
import datastore.DataStore
import repository.Repository
import settings.AppSettings

class SettingsRepository(
    context: Context,
    repository: Repository,
    dataStore: DataStore,
    preferenceStore: PreferenceStore,
    settings: AppSettings
)
