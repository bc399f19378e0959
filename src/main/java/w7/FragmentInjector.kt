/*
 * Empty interface: it declares no members, so implementing it adds nothing.
 */
package w7

interface FragmentInjector
