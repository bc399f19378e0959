// Stand-in for the GL error check of a GL helper library that is not served; it asks
// android.opengl.
package H5

import android.opengl.GLES20

@Suppress("ClassName")
object f_2 {
    /** Throws when GL reports an error after [opName]. */
    fun a(opName: String) = check(GLES20.glGetError() == GLES20.GL_NO_ERROR) { "$opName: GL error" }
}
