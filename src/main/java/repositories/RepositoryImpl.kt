/*
 * Repository implementation taking context, data store and API, storing none of them.
 */
package repositories

import android.content.Context
import api.Api
import datastore.DataStore
import repository.Repository

class RepositoryImpl(context: Context, dataStore: DataStore, api: Api) : Repository
