/*
 * Each public overload reduces its own model type to a common name and a life-list flag, and each
 * type decides membership its own way. All of them then pass through one private builder, which
 * appends a single shared check-mark image span.
 */
package edu.nornedor.birds.merlin.util.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem
import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.lichen.R

/**
 * Builds a species' common name for display, followed by a check mark when the species is on the
 * user's life list.
 */
class CommonNameDisplayHelper(private val context: Context) {

    /**
     * Loaded once per helper, on first use. The bounds are set to the drawable's intrinsic size
     * because an ImageSpan draws the drawable within its bounds. If the resource cannot be loaded,
     * this stays null and no tag is ever added.
     */
    private val lifeListTag: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.lichen_ic_circle_check_fill_16)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    fun getCommonNameWithTags(taxon: SoundIdTaxon): SpannableStringBuilder =
        getCommonNameWithTags(taxon.bird.commonName, taxon.isLifelist)

    // A bird carries a life-list sequence number once the user has saved it.
    fun getCommonNameWithTags(bird: Bird): SpannableStringBuilder =
        getCommonNameWithTags(bird.commonName, !bird.lifeListSeqNumber.isNullOrEmpty())

    /**
     * For explore items, having an observation date counts as being on the life list.
     */
    fun getCommonNameWithTags(bird: BirdItem): SpannableStringBuilder =
        getCommonNameWithTags(bird.commonName, bird.obsDate != null)

    fun getCommonNameWithTags(item: ClassificationItem): SpannableStringBuilder =
        getCommonNameWithTags(item.bird.bird.commonName, item.isInLifelist)

    /**
     * A null name becomes empty text. With the tag, the result is the name, then a plain space,
     * then one more space that the image span replaces. The span is exclusive at both ends, so
     * text added later next to it does not take on the image.
     */
    private fun getCommonNameWithTags(commonName: String?, isInLifeList: Boolean): SpannableStringBuilder {
        val text = SpannableStringBuilder(commonName.orEmpty())
        val tag = lifeListTag
        if (isInLifeList && tag != null) {
            text.append(' ')
            text.append(" ", ImageSpan(tag, ImageSpan.ALIGN_BASELINE), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
