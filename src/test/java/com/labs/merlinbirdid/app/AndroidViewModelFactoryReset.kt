package com.labs.merlinbirdid.app

import androidx.lifecycle.ViewModelProvider

/**
 * Screens' AndroidViewModels come through the process-wide factory, which keeps the Application of
 * the test that made it; tests that start such a screen forget it first.
 */
fun resetAndroidViewModelFactory() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }
        .set(null, null)
}
