package edu.nornedor.birds.merlin.id.photo.ui.crop

import android.graphics.Bitmap
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdCropBinding
import com.labs.merlinbirdid.photoid.view.FixedFrameImageView

import io.reactivex.Maybe

import timber.log.Timber

/**
 * Owns the crop view's setup: tracks the rotation index, resets the view for each image or
 * rotation, and relaxes zoom once the image has loaded.
 */
class CropBoxHelper(

  private val binding: FragmentPhotoIdCropBinding,

  /**
   * Index into [orientations] of the current rotation.
   */
  private var orientationIndex: Int = 0

) : SubsamplingScaleImageView.DefaultOnImageEventListener() {

  /**
   * Indexed by orientationIndex. Angles are in degrees, and the order gives rotate() its
   * clockwise-by-90 cycle.
   */
  private val orientations = intArrayOf(0, 90, 180, 270)
  private var uri = Uri.EMPTY

  init {
    // You must call resetBox with the box before using it.
    binding.box.apply {
      resetBox(this)
      setOnImageEventListener(this@CropBoxHelper)
    }
  }

  override fun onImageLoaded() {
    super.onImageLoaded()
    // Zoom limits are loosened only after loading, because each resetBox goes back to center-crop
    // limits.
    configureForZooming()
  }

  override fun onImageLoadError(e: Exception) {
    Timber.w("onImageLoadError(): $e")
  }

  fun getCroppedImage(): Maybe<Bitmap> {
    return binding.box.cropImage()
  }

  fun onImage(uri: Uri) {

    this.uri = uri

    // Start from the orientation stored in the photo's EXIF data, if any.
    configureOrientation()

    // The orientation has to be applied before setImage(), so reset the box first.
    with (binding.box) {
      resetBox(this)
      setImage(ImageSource.uri(uri))
    }
  }

  fun rotate(): Int {
    // Index 3 (270) plus one is 4, which is out of range, so it resets to 0. The cycle is 0, 90,
    // 180, 270, 0.
    setOrientationIndex(orientationIndex + 1)
    with (binding.box) {
      // recycle() in resetBox drops the loaded image, so it must be set again for the new
      // orientation to show.
      resetBox(this)
      setImage(ImageSource.uri(uri))
    }
    // Returns the array index, not the angle.
    return orientationIndex
  }

  private fun resetBox(box: FixedFrameImageView) {
    box.recycle()
    // Pan limit 3 = center, minimum scale type 2 = center crop
    box.setPanLimit(3)
    box.setMinimumScaleType(2)
    box.setOrientation(orientations[orientationIndex])
  }

  private fun configureOrientation() {
    // Example: EXIF ROTATE_90 gives 90, which gives index 1. Unreadable EXIF gives 0, then index
    // 0.
    setOrientationIndex(toOrientationArrayIndex(toFixedFrameImageViewOrientation(getExifOrientation(uri))))
  }

  /**
   * Update the numeric orientationIndex. If the index is out of the range
   * for its uses, (ie [orientations]) reset to 0.
   * @see orientationIndex
   * @see orientations
   */
  private fun setOrientationIndex(index: Int) {
    orientationIndex = index
    if (index < 0 || index >= orientations.size) {
      orientationIndex = 0
    }
  }

  /**
   * Relaxes the scale limits once the image has loaded so it can be zoomed out freely.
   */
  private fun configureForZooming() : FixedFrameImageView = binding.box.apply {
    // Minimum scale type 3 = custom, so minScale applies
    setMinimumScaleType(3)
    minScale = 0.1f
    setMinimumDpi(10)
  }

  /**
   * Get the exif orientation for the uri. If the uri can't be read from or is otherwise
   * not-exif compatible, return 0.
   *
   * @returns 0 if no orientation in EXIF (or if EXIF not supported.)
   * @see ExifInterface
   */
  private fun getExifOrientation(uri: Uri): Int {

    if (uri == Uri.EMPTY) return 0

    return try {
      binding.box.context.run {
        // A null stream yields 0. use() closes the stream even if parsing throws.
        contentResolver.openInputStream(uri)?.use { inputStream ->
          ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        } ?: 0
      }
    } catch (t: Throwable) {
      // Any read or parse failure means no rotation instead of a crash.
      Timber.e(t)
      0
    }
  }

  /**
   * Match to FixedFrameImageView canonical orientation angle.
   */
  private fun toFixedFrameImageViewOrientation(orientation: Int) = when (orientation) {
    ExifInterface.ORIENTATION_ROTATE_180 -> 180
    // Mirrored EXIF values keep only their rotation, and the flip is dropped.
    ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_ROTATE_90 -> 90
    ExifInterface.ORIENTATION_TRANSVERSE, ExifInterface.ORIENTATION_ROTATE_270 -> 270
    else -> 0
  }

  /**
   * Map an orientation to a valid array index. Fall back to 0 if
   * the angle does not match a known position.
   */
  private fun toOrientationArrayIndex(canonicalOrientation: Int) = when (canonicalOrientation) {
    90 -> 1
    180 -> 2
    270 -> 3
    else -> 0
  }
}
