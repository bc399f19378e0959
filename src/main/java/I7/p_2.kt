/*
 * A ViewModel subclass with no constructor parameters, state or members.
 */
package I7

import androidx.lifecycle.ViewModel

class p_2 : ViewModel()
