/*
 * Shows the confirmation screen after a sighting is saved, driven entirely by the navigation
 * argument's confirmation. Once the view exists it fills a data-binding layout, loads the photo
 * with Glide and wires buttons that open other screens or finish the host activity. It may then
 * queue celebration dialogs on a main-thread Handler: a lifer dialog when countSeen is 1, followed
 * by a bird-of-the-day dialog once that one auto-dismisses. Back presses and the close icon finish
 * the whole activity instead of popping this fragment. The binding and share helper exist only
 * between onCreateView and onDestroyView.
 */
package com.labs.merlinbirdid.app.savebird.save

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.databinding.SaveSightingSuccessFragmentBinding
import com.labs.merlinbirdid.app.viewmodel.ShareBirdViewModel
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.obs.save.ui.AppTrackingViewModel
import edu.nornedor.birds.merlin.share.ShareHelper
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class SaveSightingSuccessFragment: Fragment() {

    private companion object {
        /**
         * Milliseconds an auto-dismissing dialog stays up, counted from when it is shown, which is
         * itself 300 ms after being posted.
         */
        const val DIALOG_TIMEOUT = 3000L
    }

    private var _binding: SaveSightingSuccessFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null then.
     */
    private val binding get() = _binding!!

    private val args: SaveSightingSuccessFragmentArgs by navArgs()
    private val disposables = CompositeDisposable()
    private var shareHelper: ShareHelper? = null
    private val shareViewModel: ShareBirdViewModel by viewModels()
    private val appTrackingViewModel by sharedViewModel<AppTrackingViewModel>()

    private fun isShowScientificName(): Boolean {
        return SharedPreferenceHelper.getDisplayScientificNameFlag()
    }

    /**
     * Registered in onCreate with this fragment as lifecycle owner, so it handles back only while
     * the fragment is at least started.
     */
    private val backButtonHandler: OnBackPressedCallback = object:
            OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            dismiss()
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    private fun isLifer(): Boolean {
        // Exactly one recorded sighting marks a first-ever sighting: countSeen 1 is a lifer, 2 or
        // 0 is not.
        return args.confirmation.countSeen == 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.onBackPressedDispatcher?.addCallback(this,
            backButtonHandler)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = SaveSightingSuccessFragmentBinding.inflate(inflater, container, false).apply {  _binding = this }.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        configAppearance()
        bindData()
        trackBotd()
        displayCelebrationAnimations()

        // The share click listener reads this field when clicked, so it uses this helper even
        // though configAppearance ran first.
        shareHelper = ShareHelper(this, shareViewModel)
    }

    private fun trackBotd() {
        // Completion is reported only when a referring screen is known; a null referringScreen
        // skips tracking.
        if (args.confirmation.summary.isBirdOfTheDay && appTrackingViewModel.referringScreen != null) {
            AppTracking.onBotdQuestCompleted(appTrackingViewModel.referringScreen!!, args.confirmation.summary.speciesCode)
        }
    }

    private fun displayCelebrationAnimations() {
        val isBotd = args.confirmation.summary.isBirdOfTheDay

        // Lifer and bird of the day: the lifer dialog appears at 300 ms, closes 3000 ms later,
        // then the bird-of-the-day dialog follows 300 ms after that. A lifer alone keeps its
        // dialog until the user closes it, because isAutoDismiss is false.
        if (isLifer()) {
            displayCelebrationDialog(
                NewLiferDialogFragment.newInstance(),
                "congrats",
                isBotd,
                {
                    reportLiferAnimationDisplayed()
                },
                {
                    displayBotdCelebration()
                }
            )
        } else if (isBotd) {
            displayBotdCelebration()
        }
    }

    private fun displayBotdCelebration() {
        displayCelebrationDialog(BotdDialogFragment.newInstance(), "botd")
    }

    private fun displayCelebrationDialog(
        dialog: DialogFragment,
        tag: String,
        isAutoDismiss: Boolean = true,
        onDisplayed: (() -> Unit)? = null,
        onDismissed: (() -> Unit)? = null
    ) {
        // Any exception from showing or dismissing is logged and swallowed. When show fails,
        // onDisplayed, the timeout and onDismissed never run.
        handler.postDelayed({
            try {
                dialog.show(childFragmentManager, tag)
                onDisplayed?.invoke()

                if (isAutoDismiss) {
                    // close the dialog automatically after a timeout
                    handler.postDelayed({
                        try {
                            // Allows state loss so the timed dismissal can run even after the
                            // fragment's state has been saved.
                            dialog.dismissAllowingStateLoss()
                            onDismissed?.invoke()
                        } catch (e: Exception) {
                            Timber.i(e)
                        }
                    }, DIALOG_TIMEOUT)
                }
            } catch (e: Exception) {
                Timber.i(e)
            }
        }, 300L)
    }

    private fun reportLiferAnimationDisplayed() {
        val summary = args.confirmation.summary
        AppTracking.onLiferAnimation(requireContext(), summary.speciesCode, summary.commonName)
    }

    private fun bindData() {
        // The layout variables are set before executePendingBindings so the views reflect them at
        // once, not on the next frame.
        binding.confirmation = args.confirmation

        Timber.v("bindData(): ${args.confirmation.summary}")

        binding.isBotd = args.confirmation.summary.isBirdOfTheDay

        bindPhoto()

        // Scientific name is hidden unless the user's display preference is on.
        binding.scientificName.isGone = !isShowScientificName()

        binding.executePendingBindings()
    }

    private fun bindPhoto() {
        Glide.with(this).load(args.confirmation.summary.photoUri).into(binding.photo)
    }

    private fun configAppearance() {
        binding.iconClose.setOnClickListener {
            dismiss()
        }

        binding.share.setOnClickListener {
            shareHelper?.share(args.confirmation)
        }

        binding.btnIdAnotherBird.setOnClickListener {
            openHome()
        }

        binding.btnViewLifelist.setOnClickListener {
            openLifelist()
        }

        binding.countSeen.setOnClickListener {
            openMyEbird()
        }

        binding.btnContinue.setOnClickListener {
            openSpeciesAccount()
        }
    }

    private fun openSpeciesAccount() {
        val context = requireContext()
        startActivity(IntentFactory.getSpeciesAccountModalIntent(context, args.confirmation.summary.speciesCode, true))
        // Finishes this activity after launching the species account, so back does not return
        // here.
        dismiss()
    }

    private fun openHome() {
        val context = requireContext()
        startActivity(IntentFactory.getHomeIntent(context))
        // Going home finishes this activity, whereas the life list and eBird links leave it on the
        // back stack.
        requireActivity().finish()
    }

    private fun openLifelist() {
        val context = requireContext()
        startActivity(IntentFactory.getViewLifeListIntent(context))
    }

    private fun openMyEbird() {
        val speciesCode = args.confirmation.summary.speciesCode
        val context = requireContext()
        startActivity(IntentFactory.getMyEbirdIntent(speciesCode, context))
    }

    private fun dismiss() {
        Timber.v("dismiss()")
        requireActivity().finish()
    }

    override fun onDestroyView() {
        disposables.clear()
        shareHelper = null
        // Cleared last so nothing above touches a stale view; any later binding access throws.
        _binding = null
        super.onDestroyView()
    }
}
