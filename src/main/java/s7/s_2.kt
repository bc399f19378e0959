/*
 * View model with no constructor arguments, no state and no members.
 */
package s7

import androidx.lifecycle.ViewModel

class s_2 : ViewModel()
