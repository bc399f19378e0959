/*
 * A ViewModel subclass with no constructor parameters, state or members.
 */
package B7

import androidx.lifecycle.ViewModel

class y_2 : ViewModel()
