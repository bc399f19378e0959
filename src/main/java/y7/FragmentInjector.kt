/*
 * Empty interface: it declares no members, so implementing it adds nothing.
 */
package y7

interface FragmentInjector
