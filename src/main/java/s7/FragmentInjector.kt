/*
 * Empty interface: it declares no members, so implementing it adds nothing.
 */
package s7

interface FragmentInjector
