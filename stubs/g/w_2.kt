// Stand-in for a library object that no served package names: c is its one action.
package g

@Suppress("ClassName")
interface w_2 {
    fun c()
}
