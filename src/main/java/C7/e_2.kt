/*
 * A ViewModel subclass with no constructor parameters, state or members.
 */
package C7

import androidx.lifecycle.ViewModel

class e_2 : ViewModel()
