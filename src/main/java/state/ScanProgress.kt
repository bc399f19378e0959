/*
 * A ScanState subtype carrying only a progress value as a double.
 */
package state

class ScanProgress(val progress: Double) : ScanState()
