/*
 * Holds the dialog's date choice, which starts as Today until the user changes it.
 */
package edu.nornedor.birds.merlin.datepicker

import androidx.lifecycle.ViewModel
import edu.nornedor.birds.merlin.datepicker.data.DateSelection

class SelectDateViewModel : ViewModel() {

    var dateSelection: DateSelection = DateSelection.Today
}
