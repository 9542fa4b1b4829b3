/*
 * Full-screen dialog shell for the suggestions layout. `onStart` stretches its window to fill the
 * screen. The close button and the back press both go through `onCloseRequest`, which dismisses
 * the dialog. `viewBinding` may only be used after `onCreateView` has assigned it.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentLifeListSuggestionsDialogBinding
import timber.log.Timber

/**
 * Displays a full-screen list of life-list suggestions based on the user's location and current
 * date.
 */
class LifeListSuggestionsDialogFragment : DialogFragment() {

  private var _viewBinding: FragmentLifeListSuggestionsDialogBinding? = null
  /**
   * Throws if read before `onCreateView` runs.
   */
  private val viewBinding get() = _viewBinding!!

  private val backButtonCallback: OnBackPressedCallback =
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          Timber.v("handleOnBackPressed()")
          onCloseRequest()
        }
      }

  override fun onStart() {
    super.onStart()
    // Replaces the dialog window's default size so the dialog covers the whole screen; the dialog
    // may be null, and then nothing is set.
    dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _viewBinding = FragmentLifeListSuggestionsDialogBinding.inflate(inflater, container, false)
    return viewBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewBinding.close.setOnClickListener { onCloseRequest() }
    configBackNavigation()
  }

  /**
   * The callback is tied to this fragment's lifecycle, so it is dropped when the fragment is
   * destroyed. The cast throws if the dialog is not a `ComponentDialog`.
   */
  private fun configBackNavigation() {
    setHasOptionsMenu(true)
    (requireDialog() as ComponentDialog).onBackPressedDispatcher.addCallback(this, backButtonCallback)
  }

  private fun onCloseRequest() {
    Timber.v("onCloseRequest()")
    dismiss()
  }

  /**
   * Supplies the style used for the full-screen dialog.
   */
  override fun getTheme() = R.style.ThemeOverlay_Merlin_FullScreenDialog

  companion object {
    const val TAG = "LifeListSuggestionsDialogFragment"

    fun newInstance() = LifeListSuggestionsDialogFragment()
  }
}
