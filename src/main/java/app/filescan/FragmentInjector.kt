/*
 * Declares an empty interface with no members to implement.
 */
package app.filescan

interface FragmentInjector
