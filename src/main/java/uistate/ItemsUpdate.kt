/*
 * Wraps a list of any element type, shaped like ItemsLoaded.
 */
package uistate

class ItemsUpdate(val items: ArrayList<*>)
