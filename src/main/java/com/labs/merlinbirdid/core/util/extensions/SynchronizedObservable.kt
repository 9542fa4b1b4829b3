/*
 * A delegate for observable properties whose reads and writes lock on the delegate instance. A
 * write, including ObservableProperty's beforeChange and afterChange callbacks, cannot interleave
 * with another read or write on the same property.
 */
package com.labs.merlinbirdid.core.util.extensions

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal open class SynchronizedObservable<T>(defaultValue: T) : ObservableProperty<T>(defaultValue) {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        synchronized(this) {
            return super.getValue(thisRef, property)
        }
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(this) {
            super.setValue(thisRef, property, value)
        }
    }
}
