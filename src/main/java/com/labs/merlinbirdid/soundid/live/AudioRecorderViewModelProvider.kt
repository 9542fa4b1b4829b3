/*
 * Resolves AudioRecorderViewModel through Koin's Fragment getViewModel as a no-argument function.
 * The stored qualifier, state, owner and parameters are forwarded unchanged.
 */
package com.labs.merlinbirdid.soundid.live

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AudioRecorderViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val state: (() -> Bundle)?,
  private val owner: () -> ViewModelOwner,
  private val parameters: ParametersDefinition?
) : () -> ViewModel {
  /**
   * Each call repeats the lookup. The instance's lifetime is decided by the store that owner()
   * returns, not by this object.
   */
  override fun invoke(): ViewModel {
    return fragment.getViewModel(
      qualifier,
      state,
      owner,
      AudioRecorderViewModel::class,
      parameters
    )
  }
}
