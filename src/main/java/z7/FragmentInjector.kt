/*
 * Empty interface: it declares no members, so implementing it adds nothing.
 */
package z7

interface FragmentInjector
