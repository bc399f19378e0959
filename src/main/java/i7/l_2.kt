/*
 * View model taking a lazy repository and a saved-state handle, storing neither.
 */
package i7

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.Lazy
import repository.Repository

class l_2(repository: Lazy<Repository>, owner: SavedStateHandle) : ViewModel()
