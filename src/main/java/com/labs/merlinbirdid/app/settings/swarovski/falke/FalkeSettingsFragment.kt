/*
 * Shows and edits the settings of a Falke device whose state lives in FalkeViewModel. The fragment
 * observes three streams from the view model: device name, activation and full device state. Each
 * emission rebinds the screen, the status view and the language dialogs. The activate and
 * deactivate buttons both call one toggle, which decides what to do from the cached activation
 * flag. When activation changes from true to false, a delayed close is posted. Back presses and
 * that close share onCloseRequest, which finishes the activity if the device is still activated
 * and otherwise navigates to the default settings screen.
 */
package com.labs.merlinbirdid.app.settings.swarovski.falke

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionInflater

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.SwaroSettingsNavDirections
import com.labs.merlinbirdid.app.databinding.FragmentFalkeSettingsBinding
import com.labs.merlinbirdid.swarovski.falke.FalkeActivationState
import com.labs.merlinbirdid.swarovski.falke.FalkeError
import com.labs.merlinbirdid.swarovski.falke.FalkePermissionsDenied
import com.labs.merlinbirdid.swarovski.falke.FalkeState
import com.labs.merlinbirdid.swarovski.falke.FalkeViewModel
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkePhotoLibraryActivity
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusView
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewAdapter
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.navigate

import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.falke.steeringapp.GetDeviceActivationFlow

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import kotlin.properties.Delegates.observable

import org.apache.commons.lang3.StringUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class FalkeSettingsFragment : Fragment() {

	/**
	 * Non-null only between onCreateView and onDestroyView; reading binding outside that window
	 * throws.
	 */
	private var _binding: FragmentFalkeSettingsBinding? = null
	internal val binding get() = _binding!!

	/**
	 * Holds the device-name update subscription started by activate(); it is cleared only in
	 * onDestroy.
	 */
	private val disposables = CompositeDisposable()
	private val closeHandler = Handler(Looper.getMainLooper())
	/**
	 * One runnable instance is kept so that removeCallbacks can cancel exactly the close posted by
	 * onFalkeDeactivated.
	 */
	private val closeRunnable = Runnable { onCloseRequest() }
	private val falkeViewModel by viewModel<FalkeViewModel>()
	private val args by navArgs<FalkeSettingsFragmentArgs>()
	/**
	 * Created enabled, registered in onCreate with this fragment as lifecycle owner, and disabled
	 * in onDestroy.
	 */
	private val backButtonCallback = object : OnBackPressedCallback(true) {
		override fun handleOnBackPressed() {
			Timber.v("handleOnBackPressed()")
			onCloseRequest()
		}
	}

	/**
	 * Set by setupFalkeStatusView and cleared in onDestroyView, so every use goes through a safe
	 * call.
	 */
	internal var falkeStatusView: FalkeStatusView? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		Timber.v("onCreate()")
		super.onCreate(savedInstanceState)
		sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
		configBackNavigation()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		Timber.v("onCreateView()")
		_binding = FragmentFalkeSettingsBinding.inflate(
			inflater,
			container,
			false
		)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		Timber.v("onViewCreated()")
		super.onViewCreated(view, savedInstanceState)
		// Runs before the observers are attached, so activation is requested before the first
		// state arrives.
		if (args.activate) activate()
		setupFalkeStatusView()
		falkeViewModel.deviceName.observe(viewLifecycleOwner, deviceNameObserver)
		falkeViewModel.activation.observe(viewLifecycleOwner, activationObserver)
		falkeViewModel.falkeState.observe(viewLifecycleOwner, falkeStateObserver)
		// Both buttons call the same toggle, and the result depends on isActivated, not on which
		// button was pressed.
		binding.activate.setOnClickListener { AppTracking.onAxVisioEnabled(); toggleActivation() }
		binding.deactivate.setOnClickListener { AppTracking.onAxVisioDisabled(); toggleActivation() }
		binding.useAnother.setOnClickListener { changeDevice() }
	}

	/**
	 * If onBeforeChangeDevice throws, the activation flow is not started; the error is only
	 * logged.
	 */
	private fun changeDevice() {
		try {
			falkeViewModel.onBeforeChangeDevice()
			startSwaroDeviceActivationFlow()
		} catch (t: Throwable) {
			Timber.w(t, "changeDevice()")
		}
	}

	private fun startSwaroDeviceActivationFlow() {
		Timber.v("startSwaroDeviceActivationFlow()")
		val intent = GetDeviceActivationFlow.getIntent()
		// resolveActivity returns null when no installed app handles the intent; in that case
		// nothing opens and only a warning is logged.
		if (intent.resolveActivity(requireContext().packageManager) != null) {
			startActivity(intent)
		} else {
			Timber.w("startSwaroDeviceActivationFlow(): Outdoor app is not installed: $intent")
		}
	}

	/**
	 * For example, when isActivated is false, activate is true and activate() runs; otherwise
	 * deactivate() runs.
	 */
	private fun toggleActivation() {
		val activate = !isActivated
		when (activate) {
			true -> activate()
			else -> deactivate()
		}
	}

	/**
	 * A non-blank deviceId is saved as the device name first, and activation runs only after that
	 * update completes; if it fails, the error is logged and activation is skipped. A null or
	 * blank id activates directly.
	 */
	private fun activate() {
		val deviceId = args.deviceId
		Timber.v("activate(): $deviceId")
		when {
			StringUtils.isNotBlank(deviceId) -> falkeViewModel.rxUpdateDeviceName(deviceId)
				.subscribeBy(
					onError = Timber::e,
					onComplete = falkeViewModel::activateFalke
				)
				.addTo(disposables)
			else -> falkeViewModel.activateFalke()
		}
	}

	private fun deactivate() {
		falkeViewModel.deactivateFalke()
	}

	/**
	 * Posts the close 300 ms later; onCloseRequest and onDestroyView both remove it if it is still
	 * pending.
	 */
	internal fun onFalkeDeactivated() {
		Timber.v("onFalkeDeactivated()")
		closeHandler.postDelayed(closeRunnable, CLOSE_DELAY_MILLIS)
	}

	//region Observers
	private val falkeStateObserver = Observer<FalkeState> {
		Timber.v("falkeStateObserver -> $it")
		handleFalkeState(it)
	}

	/**
	 * A permissions-denied state navigates away and skips every UI update below.
	 */
	private fun handleFalkeState(falkeState: FalkeState) {
		Timber.v("handleFalkeState(): $falkeState")
		if (falkeState.isPermissionsDenied) {
			handleFalkePermissionsDenied(falkeState.error)
			return
		}

		binding.falkeState = falkeState
		falkeStatusView?.apply {
			adapter?.state = falkeState
			refresh()
		}

		handleShimmerEffectState(falkeState)
		handleLanguageSettings(falkeState)
	}

	private fun handleFalkePermissionsDenied(error: FalkeError?) {
		Timber.v("handleFalkePermissionsDenied(): ${error?.error}")
		// Denied permissions [A, B] become "A,B"; if the error is not FalkePermissionsDenied, an
		// empty string is passed.
		val denied = (error?.error as? FalkePermissionsDenied)?.denied
		val deniedCsv = denied?.joinToString(",") ?: ""
		val directions = FalkeSettingsFragmentDirections.actionPermissionsDenied()
		directions.deniedPermissions = deniedCsv
		navigate(directions)
	}


	private val deviceNameObserver = Observer<String> {
		Timber.v("deviceNameObserver -> $it")
		binding.setDeviceName(it)
	}

	private val activationObserver = Observer<FalkeActivationState> {
		Timber.v("activationObserver -> $it")
		// Every state other than Activated counts as not activated.
		isActivated = it is FalkeActivationState.Activated
	}

	/**
	 * Starts as false, so a first emission that is not Activated changes nothing and schedules no
	 * close. Only a change from true to false calls onFalkeDeactivated.
	 */
	private var isActivated = false
		set(value) {
			val old = field
			field = value
			binding.langSettings?.isFalkeActivated = value
			falkeStatusView?.apply {
				adapter?.isActivated = value
				refresh()
			}
			if (old != value && !value) onFalkeDeactivated()
		}
	//endregion

	private fun handleShimmerEffectState(falkeState: FalkeState) {

		// The old listener is cleared first so a listener that captured an earlier state does not
		// stay attached when the new state is not waiting.
		binding.shimmerViewContainer.apply {
			setOnClickListener(null)
			if (falkeState.settings.isWaitingSettings) {
				setOnClickListener {
					if (!falkeState.isMerlinContextAvailabale)
						showMerlinContextNotAvailable()
				}
				Timber.v("handleShimmerEffectState(): activating shimmer effect")
				showShimmer(true)
				startShimmer()
			} else {
				hideShimmer()
			}
		}
	}

	//region Lang settings
	private var languageSettingsAdapter: FalkeLanguageSettingsAdapter? by observable(null) { _, _, new ->
			binding.langSettings = new
		}

	/**
	 * A fresh adapter is built for every state emission and takes the current activation flag. The
	 * container click warns only when the device is connected but the Merlin context is
	 * unavailable.
	 */
	private fun handleLanguageSettings(falkeState: FalkeState) {
		Timber.v("handleLanguageSettings(): $falkeState")
		val adapter = FalkeLanguageSettingsAdapter(requireContext())
		adapter.falkeState = falkeState
		adapter.isFalkeActivated = isActivated
		languageSettingsAdapter = adapter

		binding.falkeSettingsContainer.setOnClickListener {
			if (!falkeState.isMerlinContextAvailabale
				&& falkeState.connStatus is FalkeConnectionStatus.Connected
			) {
				showMerlinContextNotAvailable()
			}
		}
		preparePrimaryLangAlertDialog(falkeState)
		prepareSecondaryLangAlertDialog(falkeState)
	}

	/**
	 * The language list is read from languageSettingsAdapter at preparation time. A picked name is
	 * turned into a locale through getLocaleForLanguage before it goes to the view model.
	 */
	private fun preparePrimaryLangAlertDialog(falkeState: FalkeState) {
		val builder = MaterialAlertDialogBuilder(requireContext())
		builder.setTitle(R.string.falke_choose_primary_lang)
		languageSettingsAdapter?.apply {
			val adapter = availablePrimaryLanguages
			builder.setAdapter(adapter) { _, i ->
				val selected = adapter.getItem(i) as String
				onUserSetPrimaryLanguage(getLocaleForLanguage(selected))
			}
		}
		// Uses the state captured when the listener was built, so a click is judged by the last
		// delivered state.
		val onClick = { _: View ->
			when {
				falkeState.isMerlinContextAvailabale -> builder.create().show()
				else -> showMerlinContextNotAvailable()
			}
		}
		binding.primaryLangLabel.setOnClickListener(onClick)
		binding.primaryLang.setOnClickListener(onClick)
	}

	private fun showMerlinContextNotAvailable() {
		MaterialAlertDialogBuilder(requireContext())
			.setMessage(R.string.swaro_merlin_context_unavailable)
			.setTitle(R.string.falke)
			.setPositiveButton(R.string.ok) { _, _ -> }
			.setCancelable(true)
			.show()
	}

	private fun onUserSetPrimaryLanguage(locale: String) {
		Timber.v("onUserSetPrimaryLanguage(): $locale")
		falkeViewModel.updatePrimaryLanguage(locale)
	}

	/**
	 * Works the same way as the primary dialog, but uses the secondary language list and update
	 * call.
	 */
	private fun prepareSecondaryLangAlertDialog(falkeState: FalkeState) {
		val builder = MaterialAlertDialogBuilder(requireContext())
		builder.setTitle(R.string.falke_choose_secondary_lang)
		languageSettingsAdapter?.apply {
			val adapter = availableSecondaryLanguages
			builder.setAdapter(adapter) { _, i ->
				val selected = adapter.getItem(i) as String
				onUserSetSecondaryLanguage(getLocaleForLanguage(selected))
			}
		}
		val onClick = { _: View ->
			when {
				falkeState.isMerlinContextAvailabale -> builder.create().show()
				else -> showMerlinContextNotAvailable()
			}
		}
		binding.secondaryLangLabel.setOnClickListener(onClick)
		binding.secondaryLang.setOnClickListener(onClick)

	}

	private fun onUserSetSecondaryLanguage(locale: String) {
		Timber.v("onUserSetSecondaryLanguage(): $locale")
		falkeViewModel.updateSecondaryLanguage(locale)
	}
	//endregion

	private val statusViewClickHandler = object : FalkeStatusView.StatusViewInteraction {
		override fun onStatusViewClick() = openFalkeLibrary()
		override fun onPhotoLibraryItemClick(item: PhotoLibraryItem) = openLastFalkeId(item)
	}

	/**
	 * A new status view is added to the container each time the view is created, because the
	 * previous reference is dropped in onDestroyView.
	 */
	private fun setupFalkeStatusView() {
		createFalkeStatusView().apply {
			visibility = View.VISIBLE
			falkeStatusView = this
		}.run(binding.falkeStatusContainer::addView)
		binding.falkeStatusContainer.visibility = View.VISIBLE
	}

	private fun createFalkeStatusView(): FalkeStatusView {
		val view = FalkeStatusView.create(requireContext())
		view.adapter = FalkeStatusViewAdapter(requireContext())
		view.interaction = statusViewClickHandler
		return view
	}

	private fun openFalkeLibrary() =
		startActivity(FalkePhotoLibraryActivity.getIntent(requireContext()))

	private fun openLastFalkeId(item: PhotoLibraryItem) {
		Timber.v("openLastFalkeId(): $item")
		startActivity(
			FalkePhotoLibraryActivity.getIntentPhotoLibraryItem(
				requireContext(),
				item
			)
		)
	}

	/**
	 * The pending delayed close is removed first so the close cannot run a second time. The two
	 * branches cover both activation values.
	 */
	private fun onCloseRequest() {
		Timber.v("onCloseRequest()")
		closeHandler.removeCallbacks(closeRunnable)
		falkeStatusView?.close()
		when {
			isActivated -> close()
			!isActivated -> navigateToDefaultSettings()
		}
	}

	private fun close() {
		requireActivity().finish()
	}

	private fun navigateToDefaultSettings() = findNavController()
		.navigate(SwaroSettingsNavDirections.openDefault())

	private fun configBackNavigation() {
		setHasOptionsMenu(true)
		requireActivity().onBackPressedDispatcher.addCallback(this, backButtonCallback)
	}

	/**
	 * The delayed close is cancelled before the binding is released so it cannot run against a
	 * destroyed view.
	 */
	override fun onDestroyView() {
		Timber.v("onDestroyView()")
		closeHandler.removeCallbacks(closeRunnable)
		super.onDestroyView()
		languageSettingsAdapter = null
		falkeStatusView = null
		_binding = null
	}

	override fun onDestroy() {
		disposables.clear()
		backButtonCallback.isEnabled = false
		super.onDestroy()
	}

	companion object {

		/**
		 * The bundle key has the same name as the activate argument read through args.
		 */
		private const val ARG_ACTIVATE_FALKE = "activate"
		private const val CLOSE_DELAY_MILLIS = 300L

		@JvmStatic
		fun newInstance() =
			FalkeSettingsFragment()

		/**
		 * Bundles activate = true, which makes onViewCreated call activate().
		 */
		@JvmStatic
		fun newInstanceActivate() =
			FalkeSettingsFragment().apply {
				arguments = bundleOf(ARG_ACTIVATE_FALKE to true)
			}
	}
}
