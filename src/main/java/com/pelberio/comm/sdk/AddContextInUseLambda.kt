/*
 * Used as a doOnSubscribe callback that registers the context and its disposable with the state
 * manager.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.SOContext
import io.reactivex.disposables.Disposable

internal class AddContextInUseLambda(
    private val api: DefaultSOCommOutsideAPI,
    private val soContext: SOContext
) : Function1<Disposable, Unit> {
    override operator fun invoke(disposable: Disposable) {
        // Blocks until registration finishes, so the subscription goes on only after the context
        // is recorded as in use.
        api.stateManager.addContextInUse(soContext, disposable)
            .blockingAwait()
    }
}
