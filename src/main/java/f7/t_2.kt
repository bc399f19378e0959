/*
 * View model taking a lazy repository and a saved-state handle, storing neither.
 */
package f7

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.Lazy
import repository.Repository

class t_2(repository: Lazy<Repository>, owner: SavedStateHandle) : ViewModel()
