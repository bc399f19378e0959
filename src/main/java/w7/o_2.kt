/*
 * View model with no constructor arguments, no state and no members.
 */
package w7

import androidx.lifecycle.ViewModel

class o_2 : ViewModel()
