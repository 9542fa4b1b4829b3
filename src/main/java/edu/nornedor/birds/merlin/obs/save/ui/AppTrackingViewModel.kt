/*
 * Holds a nullable referring screen name in a ViewModel, initially null.
 */
package edu.nornedor.birds.merlin.obs.save.ui

import androidx.lifecycle.ViewModel

class AppTrackingViewModel: ViewModel() {
    var referringScreen: String? = null
}
