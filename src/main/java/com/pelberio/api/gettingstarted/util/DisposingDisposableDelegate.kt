/*
 * A property delegate holding one RxJava Disposable: each assignment disposes the previous value
 * first, even when the new value is null or the same instance.
 */
package com.pelberio.api.gettingstarted.util

import io.reactivex.disposables.Disposable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DisposingDisposableDelegate(
    private var value: Disposable?
) : ReadWriteProperty<Any, Disposable?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Disposable? =
        value

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Disposable?) {
        this.value?.dispose()
        this.value = value
    }
}
