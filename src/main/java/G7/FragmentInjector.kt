/*
 * Declares an empty interface with no members to implement.
 */
package G7

interface FragmentInjector
