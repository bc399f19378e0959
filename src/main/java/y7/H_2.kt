/*
 * View model taking settings, an app service, a lazy repository and a saved-state handle, storing
 * none.
 */
package y7

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.Lazy
import repository.Repository
import service.AppService
import settings.AppSettings

class H_2(
    settings: AppSettings,
    service: AppService,
    repository: Lazy<Repository>,
    owner: SavedStateHandle
) : ViewModel()
