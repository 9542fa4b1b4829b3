package com.labs.merlinbirdid.app.savebird.location.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState

/**
 * Builds ChooseSightingLocationViewModel (or any class with a public (ChooseSightingLocationState,
 * Context) constructor) with an optional initial state.
 */
class ChooseSightingLocationViewModelFactory(val initialState: ChooseSightingLocationState?, val context: Context) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass
            .getConstructor(ChooseSightingLocationState::class.java, Context::class.java)
            .newInstance(initialState, context)
    }
}
