/*
 * Presents a bottom sheet where the user picks a photo from the gallery, the camera or the dG
 * source. It then opens the photo ID screen with a source tag and an optional image URI, and
 * dismisses itself. A source can also come from the fragment arguments or the host activity's
 * intent, and the matching pick then runs as soon as the view exists. Gallery and camera results
 * arrive through activity result launchers and go to onPhotoUri, while dG navigates straight away
 * with no URI. The dG button is visible only while the shared DgViewModel reports dG as available.
 */
package edu.nornedor.birds.merlin.id.photo.ui

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdChooseSourceBinding
import com.labs.merlinbirdid.photoid.GetPictureActivityResultContract
import com.labs.merlinbirdid.swarovski.dg.DgState
import com.labs.merlinbirdid.swarovski.dg.DgViewModel
import com.labs.merlinbirdid.util.navigate
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.apache.commons.lang3.StringUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Lets the user choose the source for the picture - gallery, camera, or dG - if available.
 */
class ChooseSourceFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * Key read from both the fragment arguments and the host activity's intent extras.
         */
        const val SOURCE_PARAM = "source"
        const val SOURCE_DG: String = "dG"
        private const val SOURCE_GALLERY: String = "gallery"
        private const val SOURCE_CAMERA: String = "camera"

        @JvmStatic
        fun newInstance(): ChooseSourceFragment {

            return ChooseSourceFragment()
        }
    }

    private var _binding: FragmentPhotoIdChooseSourceBinding? = null
    /**
     * Records which picker produced the image, set just before navigating; a null value is sent as
     * an empty string.
     */
    private var _source: String? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val photoIdViewModel: PhotoIdViewModel by sharedViewModel()

    private val dgViewModel: DgViewModel by sharedViewModel()

    private val disposables = CompositeDisposable()

    /**
     * Registered as a field initializer, so registration happens before the fragment is created,
     * as the Activity Result API requires. A null or Uri.EMPTY result, such as a cancelled pick,
     * is ignored.
     */
    private val galleryLauncher = registerForActivityResult(GetPictureActivityResultContract()) { imageUri ->
        if (imageUri != null && imageUri != Uri.EMPTY) {
            _source = SOURCE_GALLERY
            onPhotoUri(imageUri)
        }
    }

    /**
     * Kept because the TakePicture callback reports only success, not where the photo was written.
     */
    private var takePictureUri: Uri? = null
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success && takePictureUri != null && takePictureUri != Uri.EMPTY) {
                _source = SOURCE_CAMERA
                onPhotoUri(takePictureUri!!)
            }
        }

    private val dgStateObserver = Observer<DgState> { state: DgState ->
        binding.dg.isVisible = state.isAvailable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        _binding = FragmentPhotoIdChooseSourceBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        photoIdViewModel.clearFlows()

        // Ties the view model to the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(photoIdViewModel)

        dgViewModel.dgState.observe(viewLifecycleOwner, dgStateObserver)

        // Runs before the click listeners are attached, so a deep-linked source is acted on
        // without user input.
        handleShortcutDeepLinks()

        binding.apply {
            camera.setOnClickListener(::onPickFromCamera)
            gallery.setOnClickListener(::onPickFromGallery)
            dg.setOnClickListener(::onPickFromDg)
        }
    }

    private fun handleShortcutDeepLinks() {

        when (getSource()) {

            SOURCE_CAMERA -> onPickFromCamera()

            SOURCE_GALLERY -> onPickFromGallery()

            SOURCE_DG -> onPickFromDg()
        }

        // Removed so that a recreated view does not trigger the same pick again.
        activity?.intent?.removeExtra(SOURCE_PARAM)
    }

    private fun getSource(): String? {

        // Arguments take priority and the intent extra is used only when the argument is null or
        // empty, e.g. argument "" and extra "camera" gives "camera".
        return StringUtils.defaultIfEmpty(arguments?.getString(SOURCE_PARAM),
                activity?.intent?.getStringExtra(SOURCE_PARAM))
    }

    private fun onPickFromDg(view: View? = null) {

        Timber.v("onPickFromDg()")

        activity?.intent?.removeExtra(SOURCE_PARAM)

        _source = SOURCE_DG
        navigateToCropScreen()
    }

    private fun onPickFromGallery(view: View? = null) {

        launchGallery()
    }

    private fun launchGallery() {

        galleryLauncher.launch("image/jpeg")
    }

    private fun onPickFromCamera(view: View? = null) {

        Timber.v("onPickFromCamera()")

        takePicture()
    }

    private fun takePicture() {

        // Below API 29 the camera waits for the storage write permission; if it is denied, nothing
        // happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            requestWriteStoragePermission {
                launchCamera()
            }

        } else {

            launchCamera()
        }
    }

    private fun onPhotoUri(uri: Uri) {

        Timber.v("onPhotoUri(): $uri")

        navigateToCropScreen(uri)
    }

    private fun launchCamera() {

        val cameraDestination: Uri? = photoIdViewModel.getCameraPhotoDestination()

        // With no destination the camera is simply not launched.
        if (cameraDestination != null) {

            Timber.v("launchCamera(): $cameraDestination")

            takePictureUri = cameraDestination

            cameraLauncher.launch(cameraDestination)
        }
    }

    private fun navigateToCropScreen(
        imageUri: Uri? = null
    ) {

        val directions = ChooseSourceFragmentDirections.openPhotoIdActivity().apply {
            setSource(_source ?: "")
            setImageUri(imageUri)
        }

        navigate(directions)

        dismiss()
    }

    private fun requestWriteStoragePermission(onGranted: () -> Unit) {

        Timber.v("requestWriteStoragePermission()")

        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, onGranted)
    }

    private fun requestPermission(permission: String, onGranted: () -> Unit) {

        // The subscription goes into disposables so that onDestroyView cancels a pending request.
        // The filter turns the result into a Maybe, so onGranted runs only for GRANTED.
        RealRxPermission.getInstance(requireContext())
            .request(permission)
            .doOnSubscribe { disposable: Disposable ->
                disposables.add(disposable)
            }
            .doOnError { throwable: Throwable? ->
                Timber.w(throwable)
            }
            .filter { permissionResult ->
                permissionResult.state() == Permission.State.GRANTED
            }
            .doOnSuccess {
                onGranted()
            }
            .subscribeBy()
    }

    override fun onDestroyView() {

        dgViewModel.dgState.removeObserver(dgStateObserver)

        // Clears the source argument so it cannot trigger a pick again when the view is recreated.
        arguments?.clear()

        // clear() rather than dispose() keeps the container usable for the next view.
        disposables.clear()

        _binding = null

        super.onDestroyView()
    }
}
