/*
 * Wraps a CompositeDisposable as a function, so each Disposable passed to invoke is added to that
 * composite.
 */
package com.labs.merlinbirdid.soundid.live

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class AddToDisposables(private val disposables: CompositeDisposable) : (Disposable) -> Unit {
  override fun invoke(input: Disposable) {
    disposables.add(input)
  }
}
