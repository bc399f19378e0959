// Stand-in for the descriptor hash of kotlinx.serialization, which is internal to it.
package ha

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.elementNames

@Suppress("ClassName")
object c0_2 {
    /** Hash of the serial name, the type parameters and the element names. */
    fun e(descriptor: SerialDescriptor, typeParameters: Array<SerialDescriptor>) =
        31 * (31 * descriptor.serialName.hashCode() + typeParameters.contentHashCode()) + descriptor.elementNames.toList().hashCode()
}
