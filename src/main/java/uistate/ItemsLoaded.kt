/*
 * Wraps a list of any element type; LifecycleCallback shows its size.
 */
package uistate

class ItemsLoaded(val items: ArrayList<*>)
