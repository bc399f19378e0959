/*
 * Empty interface: it declares no members, so implementing it adds nothing.
 */
package host

interface ActivityInjector
