/*
 * An empty class with no state, no members and no behaviour.
 */
package helper

class Helper
