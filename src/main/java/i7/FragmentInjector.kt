/*
 * Empty interface: it declares no members, so implementing it adds nothing.
 */
package i7

interface FragmentInjector
