/*
 * A toolbar layout that shows the screen's title on an opaque background once a given title view
 * scrolls up under it, and clears both again when the title view moves back below it. setupWith
 * registers a scroll listener that drives expand and collapse. The toolbar's current title doubles
 * as the state flag, so each transition runs once per crossing rather than on every scroll event.
 * When isStateSaved is true the title goes into the saved instance state, and restoring it re-runs
 * expand or collapse.
 */
package edu.nornedor.birds.merlin.util.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.MaterialToolbar
import com.labs.merlinbirdid.app.databinding.MerlinToolbarViewBinding
import com.labs.merlinbirdid.core.util.extensions.getColorFromAttr
import kotlin.properties.Delegates

class MerlinCustomToolbar @JvmOverloads constructor(
  private val context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  internal val binding: MerlinToolbarViewBinding =
    MerlinToolbarViewBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Each new handler replaces the back arrow's click listener; setting null leaves a listener that
   * does nothing.
   */
  var onBackIconClick: (() -> Unit)? by Delegates.observable(null) { _, _, onBackIconClick ->
    binding.customMerlinArrowBack.setOnClickListener { onBackIconClick?.invoke() }
  }

  /**
   * Resolved from the theme's colorBackground on the first expand, not at construction.
   */
  private val opaqueToolbarColor: Int by lazy {
    context.getColorFromAttr(android.R.attr.colorBackground)
  }

  var isStateSaved = false

  fun setupWith(
    scrollView: NestedScrollView,
    titleView: TextView
  ) {
    scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
      if (titleView.intersectsToolbar()) {
        expand(titleView.text.toString())
      } else {
        collapse()
      }
    })
  }

  private fun expand(newTitle: String) {
    // A non-blank title means the toolbar is already expanded, so repeated scroll callbacks don't
    // restart the fade.
    if (binding.customMerlinToolbar.title.isNullOrBlank()) {
      makeToolbarOpaque()
      fadeInTitle(newTitle)
    }
  }

  private fun collapse() {
    with(binding.customMerlinToolbar) {
      if (!title.isNullOrBlank()) {
        title = ""
        setBackgroundColor(Color.TRANSPARENT)
      }
    }
  }

  private fun makeToolbarOpaque() {
    with(binding.customMerlinToolbar) {
      setBackgroundColor(opaqueToolbarColor)
    }
  }

  private fun fadeInTitle(newTitle: String) {
    with(binding.customMerlinToolbar) {
      title = newTitle
      // Looked up after the title is assigned; if no TextView child is found, the title shows
      // without a fade.
      getTitleView(this)?.apply {
        alpha = 0.0f
        createFadeIn(this).start()
      }
    }
  }

  private fun View.intersectsToolbar(): Boolean {
    val titleViewLocation = IntArray(2)
    getLocationInWindow(titleViewLocation)

    val toolbarLocation = IntArray(2)
    binding.customMerlinToolbar.getLocationInWindow(toolbarLocation)

    // Compares window y coordinates and is true while the title view's top is above the toolbar's
    // bottom edge, e.g. a title at y=80 with the toolbar at y=0 and height 100.
    return titleViewLocation[1] < toolbarLocation[1] + binding.customMerlinToolbar.height
  }

  private fun createFadeIn(view: View): ObjectAnimator {
    return ObjectAnimator.ofFloat(view, ALPHA, 0.0f, 1.0f).apply {
      duration = 250L
    }
  }

  private fun getTitleView(materialToolbar: MaterialToolbar) =
    materialToolbar.children.find { it is TextView } as TextView?

  override fun onSaveInstanceState(): Parcelable? {
    val superState = super.onSaveInstanceState()
    return SavedState(superState).apply {
      // Without isStateSaved the title stays null, so restoring collapses the toolbar.
      if (isStateSaved) title = binding.customMerlinToolbar.title?.toString()
    }
  }

  override fun onRestoreInstanceState(state: Parcelable) {
    if (state is SavedState) {
      super.onRestoreInstanceState(state.superState)

      if (state.title.isNullOrBlank()) {
        collapse()
      } else {
        expand(state.title!!)
      }
    }
  }

  private class SavedState : View.BaseSavedState {
    var title: String? = null

    internal constructor(superState: Parcelable?) : super(superState)
    private constructor(parcel: Parcel) : super(parcel) {
      title = parcel.readString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      out.writeString(title)
    }

    companion object {
      @JvmField val CREATOR: Parcelable.Creator<SavedState> =
        object : Parcelable.Creator<SavedState> {
          override fun createFromParcel(source: Parcel): SavedState {
            return SavedState(source)
          }
          override fun newArray(size: Int): Array<SavedState?> {
            return arrayOfNulls(size)
          }
        }
    }
  }
}
