/*
 * Declares an empty interface with no members to implement.
 */
package F7

interface FragmentInjector
