/*
 * Empty interface: it declares no members, so implementing it adds nothing.
 */
package shared

interface FragmentInjector
