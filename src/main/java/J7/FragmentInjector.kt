/*
 * Declares an empty interface with no members to implement.
 */
package J7

interface FragmentInjector
