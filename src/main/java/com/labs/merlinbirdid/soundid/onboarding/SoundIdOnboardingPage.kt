/*
 * Shows one onboarding page whose layout binding receives the page number that newInstance stores
 * in the fragment arguments, and drops that binding when the view is destroyed.
 */
package com.labs.merlinbirdid.soundid.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdOnboardingPageBinding
import kotlin.jvm.JvmStatic
import timber.log.Timber

class SoundIdOnboardingPage : Fragment() {
    private var _viewBinding: FragmentSoundIdOnboardingPageBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView has cleared
     * the binding.
     */
    private val viewBinding get() = checkNotNull(_viewBinding)

    /**
     * Falls back to 0 when no arguments were set, such as when the fragment is constructed
     * directly rather than through newInstance.
     */
    private val position get() = arguments?.getInt(KEY_PAGE_NUMBER) ?: 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.v("onCreateView()")
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _viewBinding = FragmentSoundIdOnboardingPageBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copies the argument into the binding variable, so newInstance(2) yields position 2 here.
        viewBinding.position = position
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not keep the destroyed view hierarchy while the fragment
        // instance lives on.
        _viewBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _viewBinding = null
    }

    companion object {
        private const val KEY_PAGE_NUMBER = "page"

        @JvmStatic
        fun newInstance(position: Int) = SoundIdOnboardingPage().apply {
            // Kept in arguments rather than a field so the page number survives the system
            // recreating the fragment.
            arguments = Bundle().apply { putInt(KEY_PAGE_NUMBER, position) }
        }
    }
}
