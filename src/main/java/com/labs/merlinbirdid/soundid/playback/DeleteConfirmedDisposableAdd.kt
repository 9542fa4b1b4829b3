package com.labs.merlinbirdid.soundid.playback

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

private class DeleteConfirmedDisposableAdd(
	private val receiver: CompositeDisposable,
) : (Disposable) -> Unit {
	/**
	 * Once the composite is disposed, any later subscription added here is disposed immediately.
	 */
	override fun invoke(disposable: Disposable) {
		this.receiver.add(disposable)
	}
}
