package viewmodel

import androidx.lifecycle.ViewModel

/** The view model type every screen reports as its own. */
abstract class BaseViewModel : ViewModel()
