/*
 * Module whose provideClient makes a new ApiClient on every call.
 */
package modules

import client.ApiClient

class ConfigModule {
    fun provideClient() = ApiClient()
}
