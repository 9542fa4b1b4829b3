/*
 * Builds a nugget's article screen into the binding's container once the observed lifecycle owner
 * is created: the hero media comes first, then each article component, then a single attribution
 * line. Views are appended in call order, so the order of the calls fixes the on-screen order, and
 * spacers separate the blocks. Images load through Glide and are resized to the screen width,
 * while videos are hosted as fragments in containers given fresh ids. Attribution strings
 * collected while media is added are shared state, which bindMediaAttributions consumes and
 * clears, so it must run last.
 */
package edu.nornedor.birds.merlin.nuggets.ui.detail.article

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import edu.nornedor.birds.merlin.nuggets.R
import edu.nornedor.birds.merlin.nuggets.data.ArticleComponent
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.data.NuggetMedia
import edu.nornedor.birds.merlin.nuggets.data.NuggetMediaFormat
import edu.nornedor.birds.merlin.nuggets.databinding.ArticleComponentCopyBinding
import edu.nornedor.birds.merlin.nuggets.databinding.ArticleComponentImageBinding
import edu.nornedor.birds.merlin.nuggets.databinding.ArticleComponentMediaAttributionBinding
import edu.nornedor.birds.merlin.nuggets.databinding.ArticleComponentSectionHeadingBinding
import edu.nornedor.birds.merlin.nuggets.databinding.ArticleComponentVideoBinding
import edu.nornedor.birds.merlin.nuggets.databinding.FragmentNuggetDetailArticleBinding
import edu.nornedor.birds.merlin.nuggets.ui.videoplayer.NuggetVideoFragment
import timber.log.Timber
import kotlin.math.roundToInt

class ArticleUiHelper(
    private val nugget: Nugget,
    private val binding: FragmentNuggetDetailArticleBinding,
    private val fragmentManager: FragmentManager
) : DefaultLifecycleObserver {

    /**
     * Created when the first view is inflated and reused for every later inflation.
     */
    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(binding.root.context) }

    private val container: ViewGroup
        get() {
            return binding.nuggetDetailContainer
        }

    /**
     * Filled by addImage and addVideoComponent in the order the media is added; blank attributions
     * are skipped and duplicates are kept.
     */
    private val mediaAttributions = mutableListOf<String>()

    /**
     * Nothing is shown unless this helper is registered as an observer; the whole article is built
     * when the owner reaches CREATED.
     */
    override fun onCreate(owner: LifecycleOwner) {
        bindNugget()
    }

    /**
     * Order matters because bindMediaAttributions reads the list that the first two steps fill;
     * calling it earlier would show no attributions or only some of them.
     */
    private fun bindNugget() {
        bindHeroMedia()
        bindComponents()
        bindMediaAttributions()
    }

    /**
     * For example, attributions ["A", "B"] become "A, B" and are formatted into R.string.media. An
     * empty list adds no view, and clearing the list means a repeated call adds nothing.
     */
    private fun bindMediaAttributions() {
        if (mediaAttributions.isNotEmpty()) {
            val attributionsText = mediaAttributions.joinToString(", ")
            val media = binding.root.context
                .getString(R.string.media, attributionsText)
            val attributionBinding = ArticleComponentMediaAttributionBinding
                .inflate(layoutInflater)

            attributionBinding.mediaAttribution.text = media
            container.addView(attributionBinding.root)

            mediaAttributions.clear()
        }
    }

    /**
     * An unknown format is only logged, but the spacer after the hero is still added.
     */
    private fun bindHeroMedia() {
        val heroMedia = nugget.detailedView.heroMedia
        val mediaFormat = heroMedia.mediaFormat

        if (mediaFormat == NuggetMediaFormat.Image) {
            addHeroImage(heroMedia)
        } else if (mediaFormat == NuggetMediaFormat.Video) {
            addHeroVideo(heroMedia)
        } else {
            Timber.w("bindHeroMedia(): Unknown media format $heroMedia")
        }

        addSpace()
    }

    private fun addHeroVideo(heroMedia: NuggetMedia) {
        addVideoComponent(heroMedia)
    }

    private fun addSpace(@DimenRes size: Int = R.dimen.space_md) {
        container.addView(createSpace(size))
    }

    /**
     * A spacer follows every component, including unknown ones that are logged and skipped.
     */
    private fun bindComponents() {
        nugget.detailedView.articleComponents.forEach { component ->
            when (component) {
                is ArticleComponent.Media -> {
                    addMedia(component)
                }
                is ArticleComponent.Copy -> {
                    addCopy(component)
                }
                is ArticleComponent.SectionHeading -> {
                    addSectionHeading(component)
                }
                else -> {
                    Timber.w("bindComponents(): Unknown article component $component")
                }
            }

            addSpace()
        }
    }

    private fun addSectionHeading(sectionHeading: ArticleComponent.SectionHeading) {
        val headingBinding = ArticleComponentSectionHeadingBinding.inflate(layoutInflater)

        headingBinding.sectionHeading.text = sectionHeading.text.getText()

        container.addView(headingBinding.root)
    }

    private fun addCopy(copy: ArticleComponent.Copy) {
        val copyBinding = ArticleComponentCopyBinding.inflate(layoutInflater)

        copyBinding.copy.text = copy.text.getText()

        container.addView(copyBinding.root)
    }

    private fun addMedia(media: ArticleComponent.Media) {
        val mediaFormat = media.media.mediaFormat

        if (mediaFormat == NuggetMediaFormat.Image) {
            addImageComponent(media)
        } else if (mediaFormat == NuggetMediaFormat.Video) {
            addVideoComponent(media.media)
        } else {
            Timber.w("addMedia(): Unknown media format $media")
        }
    }

    /**
     * check throws IllegalStateException for any format other than Video, so callers must route by
     * format first.
     */
    private fun addVideoComponent(media: NuggetMedia) {
        check(media.mediaFormat is NuggetMediaFormat.Video)

        val videoBinding = ArticleComponentVideoBinding.inflate(layoutInflater)

        container.addView(videoBinding.root)

        // A fresh id lets replace target this exact container; a shared layout id would send every
        // video fragment to the same view.
        videoBinding.videoContainer.id = View.generateViewId()

        val transaction = fragmentManager.beginTransaction()

        transaction.replace(
            videoBinding.videoContainer.id,
            NuggetVideoFragment.newInstance(media)
        )

        // The commit runs asynchronously, so the video fragment attaches after this method
        // returns, into the container already added above.
        transaction.commit()

        if (media.mediaAttribution.isNotBlank()) {
            mediaAttributions.add(media.mediaAttribution)
        }
    }

    /**
     * Only inline images get this extra leading spacer; hero images do not. Together with the
     * trailing spacer from bindComponents, an inline image has a gap on both sides.
     */
    private fun addImageComponent(media: ArticleComponent.Media) {
        addSpace()
        addImage(media.media, container)
    }

    private fun addHeroImage(media: NuggetMedia) {
        addImage(media, container)
    }

    /**
     * check throws IllegalStateException unless the media is an Image. The view is added before
     * loading so the Glide callback can resize it in place.
     */
    private fun addImage(media: NuggetMedia, targetContainer: ViewGroup) {
        check(media.mediaFormat is NuggetMediaFormat.Image)

        val imageBinding = ArticleComponentImageBinding.inflate(layoutInflater)

        targetContainer.addView(imageBinding.root)

        val imageView = imageBinding.image

        loadImage(imageView, media.uri)

        if (media.mediaAttribution.isNotBlank()) {
            mediaAttributions.add(media.mediaAttribution)
        }
    }


    /**
     * A CustomTarget with no size arguments asks Glide for the original bitmap dimensions; the
     * view's size is then set from the bitmap's aspect ratio.
     */
    private fun loadImage(imageView: ImageView, imageUri: Uri) {
        Glide.with(imageView)
            .asBitmap()
            .load(imageUri)
            .into(
                object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Example: a 1200×800 bitmap gives a ratio of 1.5; on a 1080-pixel-wide
                        // screen the view becomes 1080×720, using the full display width
                        // regardless of container padding.
                        val aspectRatio = resource.width.toFloat() / resource.height.toFloat()
                        val width = imageView.context.resources.displayMetrics.widthPixels
                        val height = (width / aspectRatio).roundToInt()

                        val layoutParams = imageView.layoutParams

                        layoutParams.width = width
                        layoutParams.height = height

                        imageView.layoutParams = layoutParams
                        imageView.setImageBitmap(resource)
                    }

                    // Glide may reuse the bitmap once the request is cleared, so the view drops it
                    // in favour of the placeholder.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        imageView.setImageDrawable(placeholder)
                    }
                }
            )
    }

    /**
     * A blank view used as a vertical gap, full width, with its height converted from a dimension
     * resource to whole pixels.
     */
    private fun createSpace(@DimenRes sizeRes: Int = R.dimen.space_md): View {
        return View(binding.root.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                binding.root.context.resources.getDimensionPixelSize(sizeRes)
            )
        }
    }
}
