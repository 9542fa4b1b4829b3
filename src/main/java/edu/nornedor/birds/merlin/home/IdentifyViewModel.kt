/*
 * Defines a view model that holds no state and no methods.
 */
package edu.nornedor.birds.merlin.home

import androidx.lifecycle.ViewModel

class IdentifyViewModel : ViewModel()
