// Stand-in for the descriptor with a context class in kotlinx.serialization, which is internal to
// it: the original descriptor with its class.
package fa

import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor

@Suppress("ClassName")
class b_2(original: SerialDescriptor, val kClass: KClass<*>) : SerialDescriptor by original
