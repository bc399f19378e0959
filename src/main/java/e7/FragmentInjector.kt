/*
 * Empty interface: it declares no members, so implementing it adds nothing.
 */
package e7

interface FragmentInjector
