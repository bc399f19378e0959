/*
 * Declares a ViewModel built from a Repository and a SavedStateHandle, with no members.
 */
package d7

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import repository.Repository

class q_2(repository: Repository, owner: SavedStateHandle) : ViewModel()
