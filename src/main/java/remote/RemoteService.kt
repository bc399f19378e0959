/*
 * An empty class with no state, no members and no behaviour.
 */
package remote

class RemoteService
