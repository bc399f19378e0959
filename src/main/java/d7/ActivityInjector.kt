/*
 * Declares an empty interface that has no members to implement.
 */
package d7

interface ActivityInjector
