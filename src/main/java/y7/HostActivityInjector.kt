/*
 * Empty interface with no members; implementing it adds no behaviour at all.
 */
package y7

interface HostActivityInjector
