package settings

import entity.NamedEntity
import kotlin.jvm.internal.A_2

object NameGetterThree : A_2(NamedEntity::class.java, "name", "getName()Ljava/lang/String;") {
    /**
     * The cast throws on null or any non-NamedEntity receiver; there is no fallback.
     */
    override fun get(receiver: Any?): Any? = (receiver as NamedEntity).name
}
