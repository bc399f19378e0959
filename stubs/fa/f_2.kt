// Stand-in for the class descriptor of kotlinx.serialization, which is internal to it: the
// original descriptor with its type parameters k.
package fa

import kotlinx.serialization.descriptors.SerialDescriptor

@Suppress("ClassName")
class f_2(original: SerialDescriptor, val k: Array<SerialDescriptor>) : SerialDescriptor by original
