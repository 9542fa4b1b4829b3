package edu.nornedor.birds.merlin.packs.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.labs.merlinbirdid.app.databinding.ViewProgressButtonBinding
import kotlin.properties.Delegates

/** Simple progress button component. */
class ProgressButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Values outside this range are rejected by the progress setter.
   */
  private val validProgress = 0..100
  private val binding: ViewProgressButtonBinding = ViewProgressButtonBinding.inflate(
      LayoutInflater.from(context),
      this,
      true
  )

  /** The progress represented by this progress button. Valid range is 0-100. */
  var progress: Int by Delegates.vetoable(0) { _, _, value ->
    if (value in validProgress) {
      binding.progressIndicator.progress = value
      return@vetoable true
    }
    // Rejected values leave progress and the indicator unchanged, so setting 150 has no effect.
    return@vetoable false
  }

  /**
   * True if the progress of this ProgressButton is indeterminate, false otherwise. Synonymous with
   * [ProgressBar.setIndeterminate].
   */
  var isIndeterminate: Boolean by Delegates.observable(false) { _, _, value ->
    binding.progressIndicator.isIndeterminate = value
  }

  /** Label text. */
  var label: String by Delegates.observable("") { _, _, value ->
    binding.label.text = value
  }

  init {
    // Observable calls its callback even when the value does not change, so this pushes the
    // initial state to the indicator.
    isIndeterminate = false
  }
}
