/*
 * Shows the chosen photo inside a crop box and sends the cropped bitmap on to the metadata step,
 * with state shared through two activity-scoped view models. The photoIdParams LiveData drives the
 * screen: each emission picks a device branch, loads the original photo into CropBoxHelper and
 * enables Next. Next crops asynchronously, passes the bitmap to PhotoIdViewModel and navigates
 * only after that completes. For the Dg device, the fragment first gets the storage permission the
 * SDK level needs, then observes the latest received image, and each such image starts a new flow.
 * The Dg observer is dropped in onStop and set up again on the next params emission.
 */
package edu.nornedor.birds.merlin.id.photo.ui.crop

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdCropBinding
import com.labs.merlinbirdid.photoid.GetPictureActivityResultContract
import com.labs.merlinbirdid.swarovski.dg.DgViewModel
import com.labs.merlinbirdid.swarovski.dg.images.ReceivedImage
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.id.data.SwarovskiDevice
import edu.nornedor.birds.merlin.id.photo.ui.PhotoIdViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class PhotoIdCropFragment : Fragment() {

    /**
     * Both view models are scoped to the hosting activity rather than this fragment, so their
     * state, such as orientationIndex, outlives this fragment's view.
     */
    private val photoIdViewModel: PhotoIdViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<PhotoIdViewModel>(
            owner = { ViewModelOwner.from(requireActivity(), requireActivity()) },
        )
    }

    private val dgViewModel: DgViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<DgViewModel>(
            owner = { ViewModelOwner.from(requireActivity(), requireActivity()) },
        )
    }

    /**
     * Holds the crop and save subscriptions; it is cleared in onDestroyView so their callbacks
     * cannot reach a released binding.
     */
    private val disposables = CompositeDisposable()

    private var _binding: FragmentPhotoIdCropBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding
        get() = _binding!!

    /**
     * Read from the view model so the chosen rotation survives recreation of the view.
     */
    private val orientationIndex: Int
        get() = photoIdViewModel.orientationIndex

    private val photoIdParamsObserver = Observer<BirdIdParams.PhotoId> { photoIdParams ->
        onPhotoIdParamsReceived(photoIdParams)
    }

    /**
     * A cancelled pick (null) or Uri.EMPTY is ignored; any other URI restarts the flow with the
     * new image.
     */
    private val galleryLauncher =
        registerForActivityResult(GetPictureActivityResultContract()) { uri ->
            uri?.let { selectedImageUri ->
                if (selectedImageUri != Uri.EMPTY) {
                    photoIdViewModel.startPhotoIdFlow(selectedImageUri)
                }
            }
        }

    /**
     * Launchers must be registered while the fragment is being constructed, which is why both are
     * field initialisers.
     */
    private val dgPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted ->
        if (isGranted) {
            observeDgImages()
        } else {
            Timber.w("dG images can't be read due to missing permission")
        }
    }

    /**
     * Every image the Dg view model publishes replaces the current photo by starting a new Dg
     * flow.
     */
    private val dgImageObserver = Observer<ReceivedImage> { receivedImage ->
        Timber.v("dgImageObserver => ${receivedImage.uri}")
        photoIdViewModel.startSwarovskiDgFlow(receivedImage.uri)
    }

    private var cropBoxHelper: CropBoxHelper? = null
    /**
     * Keeps handleDg from adding dgImageObserver twice or repeating the permission request on
     * every params emission; onStop resets it.
     */
    private var isDgImageObserverRegistered = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentPhotoIdCropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.v("onViewCreated()")
        viewLifecycleOwner.lifecycle.addObserver(photoIdViewModel)
        setupMenu()

        // Created before params are observed because onImageAvailable and onRotateImage call into
        // it.
        cropBoxHelper = CropBoxHelper(binding, orientationIndex)

        binding.chooseOtherPhoto.setOnClickListener(::onChooseAnotherPhotoClick)

        photoIdViewModel.photoIdParams.observe(viewLifecycleOwner, photoIdParamsObserver)
    }

    private fun onChooseAnotherPhotoClick(view: View) = galleryLauncher.launch("image/jpeg")

    private fun onPhotoIdParamsReceived(photoIdParams: BirdIdParams.PhotoId) {
        Timber.v("onPhotoIdParamsReceived(): $photoIdParams")
        when (photoIdParams.swarovskiDevice) {
            SwarovskiDevice.Dg -> handleDg(photoIdParams)
            SwarovskiDevice.Falke -> Unit /* Not handled */
            else -> handlePhotoIdImage(photoIdParams)
        }
        // The box stays hidden until the first layout pass after an emission; the listener removes
        // itself, so it runs once per emission.
        binding.box.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.box.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    binding.box.visibility = View.VISIBLE
                }
            }
        )
    }

    private fun handlePhotoIdImage(photoIdParams: BirdIdParams.PhotoId) {
        Timber.v("handlePhotoIdImage(): $photoIdParams")
        val originalPhotoUri = photoIdParams.originalPhotoUri
        // A missing or empty URI loads nothing, and Next keeps its current state.
        if (originalPhotoUri != null && originalPhotoUri != Uri.EMPTY) onImageAvailable(
            originalPhotoUri
        )
    }

    private fun onImageAvailable(photoUri: Uri) {
        cropBoxHelper?.onImage(photoUri)
        // Next is enabled only once an image has been handed to the crop box.
        binding.btnNext.apply {
            isEnabled = true
            setOnClickListener(::onNextClicked)
        }
    }

    /**
     * Does nothing if the helper is already null; the crop result is delivered on the main thread
     * and failures are only logged.
     */
    private fun onNextClicked(view: View) {
        cropBoxHelper?.getCroppedImage()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = ::onCroppedImage,
            )
            ?.addTo(disposables)
    }

    /**
     * Navigation happens only when the view model's save completes; on error the user stays on
     * this screen.
     */
    internal fun onCroppedImage(croppedImage: Bitmap) {
        photoIdViewModel
            .setCroppedImage(croppedImage)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = Timber::e,
                onComplete = ::navigateToEditMetadata,
            )
            .addTo(disposables)
    }

    private fun observeDgImages() {
        Timber.v("observeDgImages()")
        isDgImageObserverRegistered = true
        dgViewModel.latestImage.observe(viewLifecycleOwner, dgImageObserver)
    }

    // =============================================================================================

    private fun setupMenu() {
        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) =
                menuInflater.inflate(R.menu.photo_id_crop_menu, menu)

            override fun onPrepareMenu(menu: Menu) = Unit

            // Only the rotate item is consumed; returning false lets other menu providers handle
            // the rest.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return if (menuItem.itemId == R.id.rotate) {
                    onRotateImage()
                    true
                } else {
                    false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun onRotateImage() {
        // The helper returns the new orientation index; if the view is gone, the stored index is
        // kept unchanged.
        photoIdViewModel.orientationIndex = cropBoxHelper?.rotate() ?: orientationIndex
    }

    // =============================================================================================

    internal fun navigateToEditMetadata() {
        val directions = PhotoIdCropFragmentDirections.actionReviewMetadata()
        navigate(directions)
    }

    // =============================================================================================

    private fun handleDg(photoIdParams: BirdIdParams.PhotoId) {
        Timber.v("handleDg(): $photoIdParams")
        // The binding flag switches the layout into its Dg mode.
        binding.isDg = true
        // Permission and logo setup run only on the first emission after start or restart.
        if (!isDgImageObserverRegistered) {
            checkDgPermissionAndObserveImages()
            layoutSwaroLogo()
        }
        // Only a null URI is skipped here; later device images arrive through dgImageObserver.
        photoIdParams.originalPhotoUri?.let(::onImageAvailable)
    }

    private fun layoutSwaroLogo() {
        Timber.v("layoutSwaroLogo()")

        binding.run {
            // The logo follows every change of the crop frame: x = right − logo width − space_sm,
            // y = bottom − 3 × space_sm. For example, right 1000, width 120 and space 8 give x
            // 872; bottom 800 gives y 776.
            box.frame.observe(viewLifecycleOwner) { frame ->
                frame?.let { rect ->
                    Timber.v("layoutSwaroLogo(): $rect")
                    swaroLogo.apply {
                        val spaceSm = resources.getDimension(edu.nornedor.birds.lichen.R.dimen.space_sm)
                        x =
                            rect.right - resources.getDimension(com.labs.merlinbirdid.app.R.dimen.swaro_logo_width) - spaceSm
                        y = rect.bottom - (spaceSm * 3f)
                    }
                }
            }
            // Shown at once, even before the first frame has been emitted.
            swaroLogo.isVisible = true
        }
    }

    private fun checkDgPermissionAndObserveImages() {
        Timber.v("checkDgPermissionAndObserveImages()")
        if (hasDgPermission()) {
            observeDgImages()
        } else {
            // Reached only with a non-null name, because hasDgPermission treats null as granted.
            dgPermissionLauncher.launch(getDgPermissionName())
        }
    }

    private fun hasDgPermission(): Boolean {
        // A null or blank name means no runtime permission applies, so access counts as granted.
        getDgPermissionName()?.takeIf { it.isNotBlank() }?.let {
            return ActivityCompat.checkSelfPermission(requireContext(), it) == PERMISSION_GRANTED
        }
        return true
    }

    /**
     * Below Android 10 the write permission is needed; from 10 up to 12L the read permission is
     * needed; from 13 on nothing is requested.
     */
    private fun getDgPermissionName() = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ->
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ->
            Manifest.permission.READ_EXTERNAL_STORAGE
        else -> null
    }

    override fun onStop() {
        super.onStop()
        Timber.v("onStop()")
        // Stops image delivery while the fragment is stopped; clearing the flag makes the next
        // params emission check permission and register again.
        dgViewModel.latestImage.removeObserver(dgImageObserver)
        isDgImageObserverRegistered = false
    }

    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        // clear() rather than dispose() leaves the container usable when the view is recreated.
        disposables.clear()
        // Released with the binding it holds.
        cropBoxHelper = null
        _binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = PhotoIdCropFragment()
    }
}
