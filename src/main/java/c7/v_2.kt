package c7

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import repository.Repository

class v_2(repository: Repository, owner: SavedStateHandle) : ViewModel()
