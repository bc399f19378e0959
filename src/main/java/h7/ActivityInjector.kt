/*
 * Empty interface with no members; implementing it adds no behaviour at all.
 */
package h7

interface ActivityInjector
