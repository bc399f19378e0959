// Stand-in for the serializer of an object in kotlinx.serialization, which is internal to it.
package da

@Suppress("ClassName")
class a_2
