/*
 * Declares an empty interface with no members to implement.
 */
package N7

interface FragmentInjector
