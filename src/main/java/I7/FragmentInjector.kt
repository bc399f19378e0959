/*
 * Declares an empty interface with no members to implement.
 */
package I7

interface FragmentInjector
