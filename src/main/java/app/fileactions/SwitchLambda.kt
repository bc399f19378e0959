/*
 * Turns a target object and an integer kind, fixed at construction, into a zero-argument function
 * whose invoke branches on that kind. Most kinds call the target as a producer and cast the result
 * to ViewModelStoreOwner, so a wrong target or result type throws ClassCastException when invoked.
 * The remaining kinds set OpenGL texture parameters, pack three numeric fields into one
 * BigInteger, build serialization descriptors, report the activity as fully drawn, or call the
 * target. Kinds outside 0 to 28, including the 29 set by the one-argument constructor, run the
 * target as a list producer.
 */
package app.fileactions

import android.opengl.GLES20
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStoreOwner
import com.otaliastudios.opengl.core.Egloo
import com.otaliastudios.opengl.texture.GlTexture
import g.w_2
import ha.c0_2
import java.math.BigInteger
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/** Runs one of several lambda bodies, selected by [kind]. */
class SwitchLambda(private val target: Any, private val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Kind 29 falls into the else branch: the producer's result is cast to a List, and an
     * SSLPeerUnverifiedException from it yields an empty list.
     */
    constructor(producer: Function0<*>) : this(producer, 29)

    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any? {
        val target = this.target
        return when (kind) {
            0 -> (target as AlbumLambda).invoke() as ViewModelStoreOwner
            1 -> (target as AlbumLambda).invoke() as ViewModelStoreOwner
            2 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            3 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            4 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            5 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            6 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            7 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            8 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            9 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            // Returns the target itself without calling it.
            10 -> target
            // Chains to another SwitchLambda, whose own kind decides the value before it is cast
            // here.
            11 -> (target as SwitchLambda).invoke() as ViewModelStoreOwner
            12 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            13 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            14 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            15 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            16 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            17 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            18 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            19 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            20 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            21 -> {
                // glTexParameter applies to the texture bound on this target in the current GL
                // context, so the texture must be bound first. Minification uses nearest sampling,
                // magnification uses linear, and both axes clamp to the edge so coordinates never
                // wrap.
                val texture = target as GlTexture
                val textureTarget = texture.target
                GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
                GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
                val wrapMode = GLES20.GL_CLAMP_TO_EDGE
                GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, wrapMode)
                GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, wrapMode)
                // Runs once after all four calls, so a reported error cannot be tied to one
                // particular parameter.
                Egloo.checkGlError("glTexParameter")
                Unit
            }
            22 -> (target as Function0<*>).invoke() as ViewModelStoreOwner
            23 -> {
                val version = target as V1.k_2
                // Puts a above bit 64, b in bits 32 to 63 and c in the low 32 bits: a=1, b=2, c=3
                // gives 1·2^64 + 2·2^32 + 3. The fields stay apart only while b and c are
                // non-negative and below 2^32.
                BigInteger.valueOf(version.a.toLong()).shiftLeft(32)
                    .or(BigInteger.valueOf(version.b.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(version.c.toLong()))
            }
            24 -> {
                val serializer = target as PolymorphicSerializer<*>
                // Builds an open polymorphic descriptor with no type parameters, using a builder
                // made from the serializer with kind 4. The result is then passed on together with
                // the serializer's base class.
                val descriptor = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    *emptyArray<SerialDescriptor>(),
                    builder = I3.b_2(serializer, 4)
                )
                fa.b_2(descriptor, serializer.baseClass)
            }
            25 -> {
                val descriptor = target as fa.f_2
                c0_2.e(descriptor, descriptor.k)
            }
            26 -> {
                (target as ComponentActivity).reportFullyDrawn()
                Unit
            }
            27 -> {
                (target as w_2).c()
                Unit
            }
            // Builds an object-kind descriptor named kotlin.Unit with no type parameters, using a
            // builder made from the target with kind 6.
            28 -> buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT, *emptyArray<SerialDescriptor>(), builder = I3.b_2(target as da.a_2, 6))
            else -> try {
                (target as Function0<*>).invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                // Only this exception is caught; any other failure from the producer reaches the
                // caller.
                emptyList<Any?>()
            }
        }
    }
}
