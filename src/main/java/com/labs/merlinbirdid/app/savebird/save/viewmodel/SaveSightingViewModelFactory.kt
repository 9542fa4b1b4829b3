/*
 * Builds a view model by reflection, passing the stored initial state, which may be null, and the
 * context to its constructor.
 */
package com.labs.merlinbirdid.app.savebird.save.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.labs.merlinbirdid.app.savebird.save.model.SaveSightingState

class SaveSightingViewModelFactory(val initialState: SaveSightingState?, val context: Context): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class needs a public constructor taking exactly (SaveSightingState,
        // Context), or getConstructor throws NoSuchMethodException.
        return modelClass
            .getConstructor(SaveSightingState::class.java, Context::class.java)
            .newInstance(initialState, context)
    }
}
