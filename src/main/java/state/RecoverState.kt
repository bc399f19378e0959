/*
 * Recovery states: Idle, or RecoverProgress with a progress value and a count.
 */
package state

sealed class RecoverState {
    object Idle : RecoverState()
}

class RecoverProgress(val progress: Double, val count: Long) : RecoverState()
