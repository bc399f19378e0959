/*
 * A ViewModel subclass with no constructor parameters, state or members.
 */
package G7

import androidx.lifecycle.ViewModel

class r_2 : ViewModel()
