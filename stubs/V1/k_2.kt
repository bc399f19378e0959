// Stand-in for the window library's version class, which is internal to it: a is the major, b
// the minor and c the patch number.
package V1

@Suppress("ClassName")
class k_2(val a: Int, val b: Int, val c: Int)
