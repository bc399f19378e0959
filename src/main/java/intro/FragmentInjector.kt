/*
 * Empty interface with no members; implementing it adds no behaviour at all.
 */
package intro

interface FragmentInjector
