/*
 * Empty interface with no members; implementing it adds no behaviour at all.
 */
package i7

interface DialogInjector
