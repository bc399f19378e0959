/*
 * Declares an empty interface with no members to implement.
 */
package C7

interface FragmentInjector
