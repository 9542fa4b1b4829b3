/*
 * Runs a three-page ViewPager2 introduction to SoundID and marks onboarding as displayed in the
 * shared view model once the view is created. A single button advances one page, reads "let's go"
 * on the last page, and from there opens live recording. The page-change callback relabels the
 * button whenever the page changes, by swipe or by button. The back button steps back a page, or
 * pops this fragment off the navigation stack when on the first page.
 */
package com.labs.merlinbirdid.soundid.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdOnboardingBinding
import com.labs.merlinbirdid.soundid.SoundIdManagementViewModel
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.navigate
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A blurb to be shown the first time SoundID is accessed.
 */
class SoundIdOnboardingFragment : Fragment() {

  /**
   * Obtained with Koin's sharedViewModel, so the instance belongs to the host activity rather than
   * to this fragment.
   */
  private val soundIdManagementViewModel: SoundIdManagementViewModel by sharedViewModel()

  private var _viewBinding: FragmentSoundIdOnboardingBinding? = null
  private val viewBinding: FragmentSoundIdOnboardingBinding
    get() = checkNotNull(_viewBinding)

  private lateinit var adapter: SoundIdOnboardingFragmentStateAdapter

  private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
      super.onPageSelected(position)
      configButton()
    }
  }

  /**
   * Enabled from creation. Because it is registered with this fragment as lifecycle owner, it only
   * intercepts back presses while the fragment is started. Example: on page index 2 back goes to
   * 1, and on index 0 it pops.
   */
  private val backButtonCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      // Go back one page, or close when already on the first one
      val currentItemPosition = viewBinding.viewPager.currentItem
      if (currentItemPosition > 0) {
        navigateViewPager(currentItemPosition - 1)
      } else {
        onCloseRequest()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered in onCreate so that each fragment instance adds it once, not again every time the
    // view is recreated.
    configBackNavigation()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _viewBinding = FragmentSoundIdOnboardingBinding.inflate(inflater, container, false)
    return viewBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Recorded as soon as the view is created, even if the user leaves before finishing.
    soundIdManagementViewModel.setOnboardingDisplayed()
    adapter = SoundIdOnboardingFragmentStateAdapter(this)
    viewBinding.apply {
      viewPager.registerOnPageChangeCallback(pageChangeCallback)
      viewPager.adapter = adapter
      springDotsIndicator.setViewPager2(viewPager)
    }
    configButton()
  }

  private fun configButton() {
    viewBinding.next.apply {
      // With getItemCount at 3, index 2 is the last page and gets "let's go".
      text = if (viewBinding.viewPager.currentItem == adapter.itemCount - 1) {
        getText(R.string.lets_go)
      } else {
        getText(R.string.label_continue)
      }
      // The listener is replaced on each call and reads the current item at click time. Example:
      // on index 2, newPosition is 3, which equals itemCount, so recording opens instead of
      // paging.
      setOnClickListener {
        val newPosition = viewBinding.viewPager.currentItem + 1
        if (newPosition == adapter.itemCount) {
          // Start recording
          navigateNewRecording()
        } else {
          navigateViewPager(newPosition)
        }
      }
    }
  }

  private fun configBackNavigation() {
    requireActivity().onBackPressedDispatcher.addCallback(this, backButtonCallback)
  }

  private fun navigateViewPager(newPosition: Int) {
    viewBinding.viewPager.setCurrentItem(newPosition, true)
  }

  private fun navigateNewRecording() {
    // The tracking event is sent with source "modal" before the navigation action.
    AppTracking.onSoundIdStartRecording(APP_TRACKING_SOURCE_NAME)
    val action = SoundIdOnboardingFragmentDirections.openLiveRecording()
    navigate(action)
  }

  private fun onCloseRequest() = findNavController().popBackStack()

  override fun onDestroyView() {
    _viewBinding = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    _viewBinding = null
    super.onDestroy()
  }

  private class SoundIdOnboardingFragmentStateAdapter(fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int) = SoundIdOnboardingPage.newInstance(position)

    /**
     * Fixed at three pages. The button label, the last-page check and the back handling all derive
     * from this count.
     */
    override fun getItemCount() = 3
  }

  companion object {
    private const val APP_TRACKING_SOURCE_NAME = "modal"

    @JvmStatic
    fun newInstance() = SoundIdOnboardingFragment()
  }
}
