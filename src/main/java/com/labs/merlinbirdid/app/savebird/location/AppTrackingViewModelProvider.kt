/*
 * Asks Koin for the AppTrackingViewModel, with the class fixed here and every other lookup input
 * captured at construction. The owner function decides which view model store holds the instance,
 * and the qualifier, state and parameters may each be null.
 */
package com.labs.merlinbirdid.app.savebird.location

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import edu.nornedor.birds.merlin.obs.save.ui.AppTrackingViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Returns the shared view model of a `Fragment`. */
class AppTrackingViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke() =
        fragment.getViewModel(qualifier, state, owner, AppTrackingViewModel::class, parameters)
}
