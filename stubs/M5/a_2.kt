// Stand-in for a GL texture of a GL helper library that is not served: b is its target.
package M5

@Suppress("ClassName")
class a_2(val b: Int)
