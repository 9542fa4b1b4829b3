/*
 * Adds each given disposable to a shared CompositeDisposable, so disposing or clearing that
 * container also ends it.
 */
package com.labs.merlinbirdid.soundid.playback

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

private class DeleteConfirmedDisposableAdd(
	private val disposables: CompositeDisposable,
) : (Disposable) -> Unit {
	override fun invoke(disposable: Disposable) {
		// If the container is already disposed, add disposes this disposable at once.
		this.disposables.add(disposable)
	}
}
