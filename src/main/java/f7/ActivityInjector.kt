/*
 * Empty interface: it declares no members, so implementing it adds nothing.
 */
package f7

interface ActivityInjector
