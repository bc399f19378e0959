package entity

import kotlin.reflect.KProperty

/** What a preference key is taken from: the delegated property. */
typealias NamedEntity = KProperty<*>
