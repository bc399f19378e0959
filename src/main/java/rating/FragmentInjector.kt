/*
 * Empty interface with no members; implementing it adds no behaviour at all.
 */
package rating

interface FragmentInjector
