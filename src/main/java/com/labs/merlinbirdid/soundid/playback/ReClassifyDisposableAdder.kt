/*
 * Registers each received Disposable in the shared container; if that container is already
 * disposed, the new one is disposed at once.
 */
package com.labs.merlinbirdid.soundid.playback

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal class ReClassifyDisposableAdder(private val disposables: CompositeDisposable) :
  (Disposable) -> Unit {
  override fun invoke(it: Disposable) {
    disposables.add(it)
  }
}
