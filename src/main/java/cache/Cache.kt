package cache

import android.content.Context
import remote.RemoteService

class Cache(context: Context, remote: RemoteService)
