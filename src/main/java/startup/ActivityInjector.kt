/*
 * Empty interface with no members; implementing it adds no behaviour at all.
 */
package startup

interface ActivityInjector
