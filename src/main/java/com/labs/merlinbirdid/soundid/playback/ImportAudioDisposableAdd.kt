/*
 * Adds each given disposable to a shared CompositeDisposable, so disposing or clearing that
 * container also ends it.
 */
package com.labs.merlinbirdid.soundid.playback

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

private class ImportAudioDisposableAdd(
	private val disposables: CompositeDisposable,
) : (Disposable) -> Unit {
	override fun invoke(disposable: Disposable) {
		// An already disposed container disposes the added disposable at once.
		this.disposables.add(disposable)
	}
}
