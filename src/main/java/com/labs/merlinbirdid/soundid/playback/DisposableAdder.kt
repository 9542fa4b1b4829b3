/*
 * Registers each disposable with a shared CompositeDisposable, so disposing or clearing the
 * composite later ends every subscription added here.
 */
package com.labs.merlinbirdid.soundid.playback

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal class DisposableAdder(private val disposables: CompositeDisposable) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) { disposables.add(disposable) }
}
