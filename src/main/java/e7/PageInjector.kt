/*
 * Empty interface with no members; implementing it adds no behaviour at all.
 */
package e7

interface PageInjector
