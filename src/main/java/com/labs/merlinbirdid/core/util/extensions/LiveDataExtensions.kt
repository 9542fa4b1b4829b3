/*
 * Combines two LiveData into a MediatorLiveData that recomputes onChange on each emission from
 * either source, but only once both sources have emitted at least once.
 */
package com.labs.merlinbirdid.core.util.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T, A, B> LiveData<A>.combineAndCompute(other: LiveData<B>, onChange: (A, B) -> T?): MediatorLiveData<T> {
    // These flags record each source's first emission. They are captured by the closures and live
    // as long as the mediator.
    var source1emitted = false
    var source2emitted = false
    val data = MediatorLiveData<T>()
    val mergeF = {
        val value1 = this.value
        val value2 = other.value
        if (source1emitted && source2emitted) {
            // Both current values are read from the sources rather than from the callback
            // argument. The !! throws if either source holds null at that moment.
            data.value = onChange(value1!!, value2!!)
        }
    }

    data.addSource(this) {
        source1emitted = true
        mergeF()
    }

    data.addSource(other) {
        source2emitted = true
        mergeF()
    }

    return data
}
