/*
 * Lets the user get the photo identification model or, once it is installed, pick an image from
 * the camera, the gallery or the Dg option and hand it to CropActivity. onCreate builds a
 * PhotoIdBottomSheedDto from the model manager's state and the cached manifest. setupDialog binds
 * that dto to the inflated layout and wires the buttons, and on first creation only it may click
 * one button for the caller. A download passes three checks in order: no download or install
 * already running, the manifest's minimum app version, then whether an update applies. Rx
 * subscriptions go into one CompositeDisposable cleared in onDestroyView, and the pending camera
 * Uri is kept through recreation by the saved state.
 */
package com.labs.merlinbirdid.photoid

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdMainBottomsheetBinding
import com.labs.merlinbirdid.app.photoid.CropActivity
import com.labs.merlinbirdid.core.util.media.MediaStoreUtil
import com.labs.merlinbirdid.i18n.LanguageManager
import com.labs.merlinbirdid.photoid.model.PhotoIdModelManager
import com.labs.merlinbirdid.photoid.model.download.PhotoIdManifest
import com.labs.merlinbirdid.photoid.usecase.GetCachedPhotoIdManifestUseCase
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import edu.nornedor.birds.merlin.sound.recorder.util.openPlayStore
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PhotoIdMainBottomSheet : BottomSheetDialogFragment() {

    private val disposables = CompositeDisposable()

    /**
     * Resolved on first read, so the use case is asked at most once per fragment instance. A null
     * result means no cached manifest, which downloadPhotoId turns into the network error dialog.
     */
    private val manifest: PhotoIdManifest? by lazy { getCachedManifestUseCase.getCachedPhotoIdManifest() }

    private val getCachedManifestUseCase: GetCachedPhotoIdManifestUseCase by inject()

    /**
     * Registered in onCreate with this fragment as lifecycle owner, so the dispatcher uses it only
     * while the fragment is started. A back press then closes the sheet.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            dismiss()
        }
    }
    private var _viewBinding: FragmentPhotoIdMainBottomsheetBinding? = null
    /**
     * Throws IllegalStateException if read before setupDialog has inflated the layout.
     */
    private val viewBinding: FragmentPhotoIdMainBottomsheetBinding get() = checkNotNull(_viewBinding)
    /**
     * Set in onCreate; setupDialog reads it and relies on onCreate having run first.
     */
    private lateinit var photoIdDto: PhotoIdBottomSheedDto
    /**
     * Absent arguments or an absent key both give false; only newInstanceOpenGallery sets this
     * flag, and only newInstanceOpenCamera sets the next one.
     */
    private val skipToGallery: Boolean get() = arguments?.getBoolean(ARG_OPEN_GALLERY) ?: false
    private val skipToCamera: Boolean get() = arguments?.getBoolean(ARG_OPEN_CAMERA) ?: false
    /**
     * TakePicture reports only a success flag, so the target Uri is kept here before launch. It is
     * also saved in onSaveInstanceState so the result callback can still find the file after
     * recreation.
     */
    private var takePictureUri: Uri? = null
    private var isRecreated = false

    /**
     * The launch input is a MIME type string. A null Uri, as when the picker is backed out of, is
     * ignored and the sheet stays open.
     */
    private val selectImageFromGalleryResult = registerForActivityResult(
        GetPictureActivityResultContract()
    ) { uri ->
        uri?.let {
            openCropActivity(it)
        }
    }

    /**
     * On a false result nothing happens and the sheet stays open.
     */
    private val takePictureResult = registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
        if (isSuccess) {
            takePictureUri?.let {
                openCropActivity(it)
            }
        }
    }

    companion object {
        @JvmStatic
        val TAG = "PhotoIdMainBottomSheet"
        private const val ARG_SHOW_DG = "isShowDg"
        private const val ARG_OPEN_GALLERY = "openGallery"
        private const val ARG_OPEN_CAMERA = "openCamera"
        private const val JPG_MIME_TYPE = "image/jpeg"
        private const val STATE_TAKE_PICTURE_URI = "takePictureUri"

        @JvmStatic
        fun newInstance(isShowDg: Boolean) = PhotoIdMainBottomSheet().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_SHOW_DG, isShowDg)
            }
        }

        @JvmStatic
        fun newInstanceOpenGallery() = PhotoIdMainBottomSheet().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_SHOW_DG, false)
                putBoolean(ARG_OPEN_GALLERY, true)
            }
        }

        @JvmStatic
        fun newInstanceOpenCamera() = PhotoIdMainBottomSheet().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_SHOW_DG, false)
                putBoolean(ARG_OPEN_CAMERA, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state means the fragment was restored, and this blocks handleShortcuts from
        // clicking again and opening a second picker.
        isRecreated = savedInstanceState != null
        savedInstanceState?.getParcelable<Uri>(STATE_TAKE_PICTURE_URI)?.let { takePictureUri = it }
        // A snapshot taken once. The dto is not refreshed if the install or update state changes
        // while the sheet is open.
        photoIdDto = PhotoIdBottomSheedDto(
            isInstalled = isPhotoIdInstalled(),
            isUpdateAvailable = isPhotoIdUpdateAvailable(),
            downloadSize = manifest?.size ?: "",
            isDgAvailable = arguments?.getBoolean(ARG_SHOW_DG) ?: false
        )

        requireActivity().onBackPressedDispatcher.addCallback(this, backButtonCallback)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // Inflated here instead of in onCreateView and set straight on the dialog, which owns the
        // view, so no parent is passed.
        _viewBinding = FragmentPhotoIdMainBottomsheetBinding.inflate(layoutInflater, null, false)
        _viewBinding?.setDto(photoIdDto)
        dialog.setContentView(viewBinding.root)
        // Runs after the sheet is shown, when its height has been measured.
        dialog.setOnShowListener { di ->
            val bottomSheet = di as BottomSheetDialog
            val bottomSheetInternal = dialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            if (bottomSheetInternal != null) {
                // Peek at the sheet's full measured height, then re-layout its container
                bottomSheet.behavior.peekHeight = bottomSheetInternal.height
                bottomSheetInternal.parent.parent.requestLayout()
            }
        }
        configButtons()
        // A restored fragment only rebuilds its buttons.
        if (!isRecreated) {
            handleShortcuts()
        }
    }

    private fun handleShortcuts() {
        if (isPhotoIdInstalled()) {
            if (skipToCamera) {
                // callOnClick runs the same listener as a tap, so the camera shortcut still goes
                // through the onboarding and permission steps.
                viewBinding.btnMainAction.callOnClick()
            } else if (skipToGallery) {
                viewBinding.btnChoosePhoto.callOnClick()
            }
        }
    }

    private fun configButtons() {
        viewBinding.apply {
            btnMainAction.setOnClickListener {
                // Install state is read again at click time rather than taken from the dto.
                if (isPhotoIdInstalled()) {
                    takePicture()
                } else {
                    getPhotoId()
                }
            }

            btnChoosePhoto.setOnClickListener {
                selectImageFromGallery()
            }

            btnUpdate.setOnClickListener {
                update()
            }

            btnUseDg.setOnClickListener {
                selectImageFromDg()
            }
        }
    }

    private fun selectImageFromDg() {
        // The Dg path asks for read permission even though it passes no Uri; a denied request does
        // nothing.
        requestReadStoragePermission(::openCropActivityForDg)
    }

    private fun update() {
        Timber.v("update()")
        getPhotoId()
    }

    private fun selectImageFromGallery() {
        requestReadStoragePermission { selectImageFromGalleryResult.launch(JPG_MIME_TYPE) }
    }

    private fun requestReadStoragePermission(onGranted: () -> Unit) {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, onGranted)
    }

    private fun requestWriteStoragePermission(onGranted: () -> Unit) {
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, onGranted)
    }

    /**
     * request gives a Single, and filter turns it into a Maybe that completes empty unless the
     * state is GRANTED, so onGranted runs only on a grant. The subscription is added to
     * disposables when it starts, so onDestroyView cancels a pending request. Errors are logged
     * with Timber.w.
     */
    private fun requestPermission(permission: String, onGranted: () -> Unit) {
        RealRxPermission.getInstance(requireContext()).request(permission)
            .doOnSubscribe { disposables.add(it) }
            .doOnError(Timber::w)
            .filter {
                it.state() == Permission.State.GRANTED
            }
            .doOnSuccess {
                onGranted.invoke()
            }
            .subscribeBy()
    }

    private fun takePicture() {
        Timber.v("takePicture()")

        // While the preference is set, the onboarding dialog comes first, and its OK button goes
        // on to internalTakePicture.
        if (SharedPreferenceHelper.isShowPhotoIdOnBoarding(requireContext()))
            displayPhotoIdCameraOnBoarding()
        else
            internalTakePicture()
    }

    private fun internalTakePicture() {
        // Write permission is requested only below Android Q (API 29); on Q and later the camera
        // opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestWriteStoragePermission { launchCamera() }
        } else {
            launchCamera()
        }
    }

    private fun launchCamera() {
        // If no MediaStore entry can be created, nothing is launched and the user gets no message.
        getCameraPhotoDestination()?.also {
            Timber.v("launchCamera(): $it")
            takePictureUri = it
            takePictureResult.launch(it)
        }
    }

    private fun getPhotoId() {
        Timber.v("getPhotoId()")

        // The status checks run on the io scheduler, and the answer is handled on the main thread
        // because both branches show dialogs.
        isPhotoIdModelDownloadingOrInstalling()
            .doOnSubscribe { disposables.add(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                Timber.v("getPhotoId(): $it")
                if (it) {
                    showAlertAlreadyDownloadingOrInstalling()
                } else {
                    downloadPhotoId()
                }
            }
            .subscribeBy()
    }


    private fun showAlertAlreadyDownloadingOrInstalling() {

        MaterialDialog.Builder(requireContext())
            .title(R.string.photoid_home_button_label)
            .content(R.string.photo_id_already_downloading_or_installing)
            .positiveText(R.string.ok)
            .negativeText(R.string.download)
            .onPositive { dialog, _ -> dialog.dismiss() }
            .onNegative { _, _ -> manifest?.apply { triggerDownload(version) } }
            .build().show()
    }

    private fun showAlertDownloadTriggered() {
        MaterialDialog.Builder(requireContext())
            .title(R.string.photoid_home_button_label)
            .content(R.string.photo_id_download_triggered)
            .positiveText(R.string.ok)
            .onPositive { dialog, _ ->
                dialog.dismiss()
                // Closes both the alert and the bottom sheet, and cancelling the alert also closes
                // the sheet.
                dismiss()
            }
            .cancelListener { dismiss() }
            .build().show()
    }

    private fun openCropActivity(uri: Uri) {
        Timber.v("openCropActivity(): $uri")
        // The sheet closes once the crop screen has started, so the crop flow owns the image from
        // here.
        startActivity(CropActivity.newIntent(requireContext(), uri))
        dismiss()
    }

    private fun openCropActivityForDg() {
        Timber.v("openCropActivityForDg()")
        startActivity(CropActivity.newDgIntent(requireContext()))
        dismiss()
    }

    private fun getCameraPhotoDestination(): Uri? {
        // The entry is not deleted if it already exists, and the name changes every second.
        return MediaStoreUtil.createImageUri(
            displayName = createCameraPhotoFileName(),
            context = requireContext(),
            deleteIfExists = false,
            subDirectory = null
        )
    }

    private fun createCameraPhotoFileName(): String {
        val timestamp = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.US
        ).format(Date())
        // Gives "MerlinPhotoID_" followed by an eight-digit date, an underscore and a six-digit
        // time, for example 14:05:09 as 140509. Locale.US keeps the digits ASCII whatever the
        // device locale.
        return "MerlinPhotoID_$timestamp"
    }

    private fun downloadPhotoId() {
        Timber.v("downloadPhotoId()")
        manifest?.apply {
            // The minimum version check comes first, so an app below it never starts a download.
            // An update asks for confirmation, and a first install downloads without asking. apply
            // returns the manifest, so the elvis branch runs only when the manifest is null.
            when {
                !checkMinAppVersion() -> {
                    showMinAppVersionRequired()
                }
                isPhotoIdUpdateAvailable() -> {
                    downloadPhotoIdModelUpdate()
                }
                else -> {
                    downloadPhotoIdModel()
                }
            }
        } ?: onManifestNotAvailable()

    }

    private fun onManifestNotAvailable() {
        MaterialDialog.Builder(requireContext())
            .content(R.string.photoid_download_model_network_error)
            .positiveText(R.string.dismiss)
            .positiveColorRes(R.color.merlin_green).show()
    }

    private fun downloadPhotoIdModel() {
        Timber.v("downloadPhotoIdModel()")
        // A first install starts without a confirmation dialog.
        manifest?.apply { triggerDownload(version) }
    }

    private fun downloadPhotoIdModelUpdate() {
        Timber.v("downloadPhotoIdModelUpdate()")
        manifest?.let { manifest ->
            MaterialDialog.Builder(requireContext())
                .content(getPhotoIdUpdateDialogContent(manifest))
                .positiveText(R.string.download)
                .positiveColorRes(R.color.merlin_green)
                .negativeText(R.string.not_now)
                .negativeColorRes(R.color.grey)
                .onPositive { _, _ ->
                    triggerDownload(manifest.version)
                }
                .show()
        }
    }

    private fun triggerDownload(version: Int) {
        Timber.v("triggerDownload(): $version")
        // The download is started and the alert shown right away; this code does not wait for the
        // download.
        PhotoIdModelManager.getInstance().download(version)
        showAlertDownloadTriggered()
    }

    private fun showMinAppVersionRequired(): MaterialDialog {
        return MaterialDialog.Builder(requireContext())
            .content(R.string.photoid_minVersion_required)
            .positiveText(R.string.ok)
            .positiveColorRes(R.color.merlin_green)
            .negativeText(R.string.not_now)
            .negativeColorRes(R.color.grey)
            .onPositive { _, _ ->
                requireContext().openPlayStore()
            }
            .show()
    }

    private fun getPhotoIdUpdateDialogContent(manifest: PhotoIdManifest) = with(StringBuilder()) {
        val deviceLocaleString = LanguageManager.getDeviceLocaleString()
        // The description in the device locale is added only if there is one, followed by a blank
        // line before the size prompt.
        manifest.getDescription(deviceLocaleString)?.also {
            append(it)
            append("\n\n")
        }
        append(
            String.format(
                getString(R.string.photoid_update_model_prompt),
                manifest.size
            )
        )
        toString()
    }

    // 639 is the app version code this build compares against
    private fun checkMinAppVersion() =
        manifest?.let { 639 >= it.minAndroidVersion } ?: false

    /**
     * Installing is queried only when nothing is downloading, so a true download state gives true
     * without a second call.
     */
    private fun isPhotoIdModelDownloadingOrInstalling(): Single<Boolean> =
        PhotoIdModelManager.getInstance().rxIsPhotoIdDownloading()
            .flatMap { isDownloading ->
                if (isDownloading) {
                    Single.just(true)
                } else {
                    PhotoIdModelManager.getInstance()
                        .rxIsPhotoIdInstalling()
                }
            }


    private fun displayPhotoIdCameraOnBoarding() {
        Timber.v("displayPhotoIdCameraOnBoarding()")

        MaterialDialog.Builder(requireContext())
            .content(R.string.photoid_onboarding_text)
            .positiveText(R.string.ok)
            .positiveColorRes(R.color.merlin_green)
            .neutralText(R.string.photoid_onboarding_learn_more)
            .neutralColorRes(R.color.grey)
            .checkBoxPromptRes(R.string.photoid_onboarding_dont_show_again, false, null)
            .widgetColorRes(R.color.merlin_green)
            .onPositive { dialog, _ ->
                SharedPreferenceHelper.setShowPhotoIdOnBoarding(
                    requireContext(),
                    !dialog.isPromptCheckBoxChecked
                )
                // Only OK goes on to the camera. The learn-more button opens the browser and takes
                // no picture.
                internalTakePicture()
            }
            .onNeutral { _, _ -> openPhotoIdLearnMore() }
            .positiveColorRes(R.color.merlin_green)
            .btnStackedGravity(GravityEnum.CENTER)
            .show()
    }

    private fun openPhotoIdLearnMore() {
        val uri = Uri.parse(getString(R.string.photoid_learn_more_url))
        Timber.v("openPhotoIdLearnMore(): opening browser to %s", uri)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }


    private fun isPhotoIdUpdateAvailable(): Boolean {
        val installedVersion = PhotoIdModelManager.getInstance().installedModelVersion
        val downloadedVersion = manifest?.version ?: 0
        // Example: installed 3 with manifest 5 gives 3 in 1..4, so true. Installed 0 gives false,
        // and an equal version gives false. With no manifest the upper bound is 0, the range is
        // empty, and the result is false.
        return installedVersion in 1 until downloadedVersion
    }

    private fun isPhotoIdInstalled() = PhotoIdModelManager.getInstance().isPhotoIdInstalled

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores null when no picture is pending, which onCreate then leaves unread.
        outState.putParcelable(STATE_TAKE_PICTURE_URI, takePictureUri)
    }

    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        // clear cancels pending permission and status subscriptions so their callbacks do not
        // reach a fragment without a view; the container stays usable afterwards.
        disposables.clear()
        super.onDestroyView()
    }
}
