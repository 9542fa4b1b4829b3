/*
 * Holds the referring screen name that the species account activity reads from its launch intent.
 */
package edu.nornedor.birds.merlin.accounts.ui

import androidx.lifecycle.ViewModel

class AccountAppTrackingViewModel : ViewModel() {
  var referringScreen: String? = null
}
