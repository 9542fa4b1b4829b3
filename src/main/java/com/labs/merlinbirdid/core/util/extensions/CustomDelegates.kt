package com.labs.merlinbirdid.core.util.extensions

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object CustomDelegates {
    /**
     * Like Delegates.observable, but reads, writes and onChange run under the delegate's lock.
     */
    fun <T> synchronizedObservable(
        initialValue: T,
        onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Unit
    ): ReadWriteProperty<Any?, T> = object : SynchronizedObservable<T>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
            onChange(property, oldValue, newValue)
    }
}
