/*
 * Class taking a context it does not keep; it has no members.
 */
package resources

import android.content.Context

class ResourceProvider(context: Context)
