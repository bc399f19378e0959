/*
 * Property reference to NamedEntity.name whose get casts the receiver, so a non-NamedEntity
 * receiver fails.
 */
package settings

import entity.NamedEntity
import kotlin.jvm.internal.PropertyReference1Impl

object NameGetterThree : PropertyReference1Impl(NamedEntity::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as NamedEntity).name
}
