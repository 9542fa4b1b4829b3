/*
 * Lets the user check a cropped photo and set its date and location before the photo is
 * classified. When the view is created the fragment asks the shared PhotoIdViewModel to read the
 * photo's metadata, then observes photoIdParams. Each emission with a usable cropped URI loads the
 * image, enables Next, wires the date and location pickers and binds their text. Picker results go
 * back through setDate and setLocation, and Next starts classification before navigating. The
 * binding exists only from onCreateView to onDestroyView, while the view model observes the
 * fragment lifecycle from onCreate to onDestroy.
 */
package edu.nornedor.birds.merlin.id.photo.ui.metadata

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.datepicker.MaterialDatePicker
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdEditMetadataBinding
import com.labs.merlinbirdid.core.util.extensions.millisToLocalDate
import com.labs.merlinbirdid.util.format
import com.labs.merlinbirdid.util.navigate
import com.labs.merlinbirdid.util.setSize
import com.labs.merlinbirdid.util.toDate

import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.id.photo.ui.PhotoIdViewModel
import edu.nornedor.birds.merlin.location.SelectLocationContract

import java.time.LocalDate

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

/**
 * UI for editing metadata for a photo.
 */
class EditMetadataFragment : Fragment() {

  private var _binding: FragmentPhotoIdEditMetadataBinding? = null
  /**
   * Throws IllegalStateException if used outside the view lifecycle, when _binding is null.
   */
  private  val binding get() = checkNotNull(_binding)

  /**
   * Scoped to the host activity, so this screen and the other photo ID screens work on the same
   * params.
   */
  private val photoIdViewModel by sharedViewModel<PhotoIdViewModel>()

  /**
   * Launches location selection and stores the chosen location.
   */
  private val selectLocation: ActivityResultLauncher<String?> = registerForActivityResult(
    SelectLocationContract()
  ) { location ->
    Timber.v("selectLocation => $location")
    // A null result leaves the stored location unchanged.
    location?.let { photoIdViewModel.setLocation(it) }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Paired with removeObserver in onDestroy.
    lifecycle.addObserver(photoIdViewModel)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = FragmentPhotoIdEditMetadataBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    triggerReadMetadata()
    binding.iDontKnow.setOnClickListener(::onIDontKnowClick)

    with(photoIdViewModel.photoIdParams) {
      // Tied to viewLifecycleOwner so no emission arrives after onDestroyView has nulled the
      // binding.
      observe(viewLifecycleOwner) { params ->
        onPhotoIdParamsReceived(params)
      }
    }
  }

  private fun onIDontKnowClick(view: View) {
    photoIdViewModel.clearLocationAndDate()
  }

  private fun onPhotoIdParamsReceived(params: BirdIdParams.PhotoId) {

    Timber.v("onPhotoIdParamsReceived(): $params")

    // With no cropped URI, or an empty one, nothing is loaded or bound and no listeners are set.
    val uri = params.croppedPhotoUri ?: return

    if (uri == Uri.EMPTY) {
      return
    }

    loadImage(uri)

    with(binding) {

      btnNext.isEnabled = true

      btnNext.setOnClickListener(::onNextClicked)
      // Listeners are replaced on each emission, so the picker opens on the latest stored date, or
      // today if none is set.
      date.setOnClickListener {
        params.date?.let {
          launchDatePicker(it)
        } ?: launchDatePicker(LocalDate.now())
      }
      location.setOnClickListener {
        launchSelectLocation()
      }

      bindLocationAndDate(params)
    }
  }

  private fun launchSelectLocation() {
    selectLocation.launch(null)
  }

  private fun loadImage(uri: Uri) {

    // Square side is 70% of the root width, e.g. 1080 px gives 756 px; it is 0 before the first
    // layout.
    val size = (binding.root.width * 0.7).toInt()
    with(binding.image) {

      // Set the ImageView percentage. Before the first layout pass the root width is still zero,
      // so the size is then set once the root has been laid out.
      if (size > 0) setSize(size, size)

      // Now load the image via Glide...
      viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

        private var sized = size > 0

        override fun onGlobalLayout() {

          if (!sized) {
            // The view may already be destroyed before this layout pass runs, in which case the
            // listener stops here.
            val rootSize = ((_binding ?: return).root.width * 0.7).toInt()
            if (rootSize <= 0) return
            sized = true
            setSize(rootSize, rootSize)
            // Loading waits for a later pass, once the new size has been measured.
            return
          }

          // Wait until the view has been measured, then stop listening and load the image.
          if (measuredWidth > 0 && measuredHeight > 0) {
            // Removing the listener means each loadImage call loads the image into the view only
            // once.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            Glide.with(requireContext()).load(uri).into(this@with)
          }
        }
      })
    }
  }

  private fun launchDatePicker(date: LocalDate) {
    // The picker's selection is given as epoch millis, and the chosen millis are converted back to
    // a LocalDate.
    val picker = MaterialDatePicker.Builder.datePicker().setSelection(date.toDate().time).build()
    picker.addOnPositiveButtonClickListener { onDateSelected(it.millisToLocalDate()) }
    picker.show(childFragmentManager, "datePicker")
  }

  private fun onDateSelected(date: LocalDate) {
    photoIdViewModel.setDate(date)
  }

  private fun bindLocationAndDate(params: BirdIdParams.PhotoId) {
    // A missing location or date is shown as an empty string.
    binding.adapter =
      MetadataUiAdapter(
        params.location?.name ?: "",
        params.date?.format() ?: ""
      )
  }

  private fun onNextClicked(view: View) {
    // Classification is started before moving to the progress screen.
    photoIdViewModel.classifyPhoto()
    navigate(EditMetadataFragmentDirections.actionOpenProgress())
  }

  private fun triggerReadMetadata() {
    photoIdViewModel.readMetadata()
  }

  override fun onDestroyView() {
    // Releases the view hierarchy, which the fragment can outlive.
    _binding = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    super.onDestroy()
    lifecycle.removeObserver(photoIdViewModel)
  }

  companion object {

    /**
     * Lets Java callers call newInstance without going through Companion.
     */
    @JvmStatic
    fun newInstance(): EditMetadataFragment = EditMetadataFragment()
  }
}
