/*
 * Declares an empty interface with no members to implement.
 */
package B7

interface FragmentInjector
