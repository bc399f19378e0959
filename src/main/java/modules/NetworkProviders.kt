/*
 * provideRemote makes a new RemoteService on each call, without reading its module.
 */
package modules

import remote.RemoteService

object NetworkProviders {
    @JvmStatic
    fun provideRemote(module: NetworkModule) = RemoteService()
}
