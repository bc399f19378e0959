/*
 * Declares an empty interface with no members to implement.
 */
package access

interface FragmentInjector
