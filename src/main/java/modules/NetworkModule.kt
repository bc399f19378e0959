/*
 * An empty class with no state, passed to NetworkProviders.provideRemote.
 */
package modules

class NetworkModule
