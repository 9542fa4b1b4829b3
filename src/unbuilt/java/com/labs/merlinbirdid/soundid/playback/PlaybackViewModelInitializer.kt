/*
 * Wraps a Koin view model lookup in a no-argument function, so it can be passed wherever a
 * producer of a ViewModel is expected.
 */
package com.labs.merlinbirdid.soundid.playback

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PlaybackViewModelInitializer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelStoreOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {
    /**
     * Each call asks Koin for a PlaybackViewModel from the owner's store, passing the qualifier,
     * saved-state bundle supplier and parameters through unchanged.
     */
    override fun invoke(): ViewModel {
        return fragment.getViewModel(
            qualifier = qualifier,
            state = state,
            owner = owner,
            clazz = PlaybackViewModel::class,
            parameters = parameters
        )
    }
}
