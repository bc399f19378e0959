/*
 * Empty interface: it declares no members, so implementing it adds nothing.
 */
package t7

interface FragmentInjector
