/*
 * Each call returns a new, empty CompositeDisposable, never a shared one.
 */
package com.labs.merlinbirdid.app.savebird.location

import io.reactivex.disposables.CompositeDisposable

internal object CompositeDisposableFactory : () -> CompositeDisposable {
    override fun invoke() = CompositeDisposable()
}
