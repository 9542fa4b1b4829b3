/*
 * Fills the editable answers footer on the results screen from the current identification
 * parameters and forwards taps on each row to the results view model. The owner calls
 * setupClassicIdFooter or setupPhotoIdFooter to match the parameter variant. Both show location
 * and date rows; classic then adds size, colors and behavior, while photo adds a preview image
 * instead. A classic row whose label resolves empty is hidden together with the separator tied to
 * it. Every row click sends an EditIdParam action that names the matching parameter.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs

import android.net.Uri
import android.view.View

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.IncludeEditBirdIdAnswersBinding
import com.labs.merlinbirdid.date.DateHelper
import com.labs.merlinbirdid.util.BirdIdUtils

import edu.nornedor.birds.merlin.id.classic.data.BirdBehavior
import edu.nornedor.birds.merlin.id.classic.data.BirdColor
import edu.nornedor.birds.merlin.id.classic.data.BirdSize
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.id.data.EditableIdParam
import edu.nornedor.birds.merlin.id.results.ui.BirdIdResultsViewModel

import java.time.LocalDate

import timber.log.Timber

class EditBirdIdParamsSectionHelper(
    private val owner: Fragment,
    private val birdIdResultsViewModel: BirdIdResultsViewModel,
    private val editAnswers: IncludeEditBirdIdAnswersBinding
) {
    /**
     * These getters re-read the owner's resources on each access, which needs the fragment
     * attached to a context. Each array's entries are indexed by the matching enum's position.
     */
    private val birdSizes get() = owner.resources.getStringArray(R.array.birdSize)

    private val behaviors get() = owner.resources.getStringArray(R.array.characterList)

    private val colorNames: List<String> get() {
        return owner.resources.getStringArray(R.array.ColorList).toList()
    }

    fun setupClassicIdFooter(params: BirdIdParams.Classic) {
        Timber.v("setupClassicIdFooter()")

        setFooterLocation(params.location?.name)
        setFooterDate(params.date)
        setFooterBirdSize(params.size)
        setFooterColors(params.colors)
        setFooterBehavior(params.behavior)
    }

    fun setupPhotoIdFooter(params: BirdIdParams.PhotoId) {
        Timber.v("setupPhotoIdFooter()")

        setFooterLocation(params.location?.name)
        setFooterDate(params.date)
        setPhotoPreview(params.croppedPhotoUri)

        // Photo ID has no size section, so hide its separator
        with (editAnswers) {
            listSep3.visibility = View.GONE
        }
    }

    private fun setPhotoPreview(uri: Uri?) {
        with(editAnswers) {
            Glide.with(photo.context)
                .load(uri)
                .into(photo)

            // A null uri still goes through Glide, but the preview and its edit button are then
            // both hidden.
            val visibility = if (uri != null) View.VISIBLE else View.GONE
            photo.visibility = visibility
            editPhoto.visibility = visibility
            editPhoto.setOnClickListener { onEditParamClick(EditableIdParam.Photo) }
        }
    }

    fun setTitle(birdCount: Int) {
        editAnswers.tvCantFindBirdTitle.text = getCantFindBirdSectionTitle(birdCount)
    }

    private fun setFooterLocation(name: String?) {
        with(editAnswers) {
            tvEditLocation.run {
                visibility = View.VISIBLE
                // The location row and listSep2 are shown even for a null name; the text for that
                // case comes from BirdIdUtils.getDisplayCity.
                text = BirdIdUtils.getDisplayCity(name, context)
                setOnClickListener { onEditParamClick(EditableIdParam.Location) }
            }

            listSep2.visibility = View.VISIBLE
        }
    }

    private fun setFooterDate(date: LocalDate?) {
        // A null date falls back to unknown_date, so the row hides only if formatting or that
        // resource gives an empty string.
        val dateString = date?.let { DateHelper.getFormattedDate(it) }
                ?: owner.getString(R.string.unknown_date)
        with(editAnswers) {
            tvEditDate.run {
                visibility = if (dateString.isNotEmpty()) View.VISIBLE else View.GONE
                text = dateString
                setOnClickListener { onEditParamClick(EditableIdParam.Date) }
            }
        }
    }

    private fun setFooterBirdSize(size: BirdSize) {
        // getOrNull guards the lookup: a position past the end of the array gives null, which
        // hides both the size row and listSep3.
        val sizeLabel = birdSizes.getOrNull(size.position)
        val shouldShow = !sizeLabel.isNullOrEmpty()
        with(editAnswers) {
            tvEditSize.run {
                visibility = if (shouldShow) View.VISIBLE else View.GONE
                text = sizeLabel
                setOnClickListener { onEditParamClick(EditableIdParam.Size) }
            }

            listSep3.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }

    private fun setFooterColors(colors: Set<BirdColor>) {
        // Out-of-range positions are dropped. For example, two colors at valid positions join as
        // "first, second", while an empty set gives "" and hides the row and listSep4. The
        // colorNames getter re-reads the array for each color.
        val colorNamesString = colors
            .mapNotNull { color -> colorNames.getOrNull(color.position) }
            .joinToString(", ")

        val shouldShow = colorNamesString.isNotEmpty()
        with(editAnswers) {
            tvEditColor.run {
                visibility = if (shouldShow) View.VISIBLE else View.GONE
                text = colorNamesString
                setOnClickListener { onEditParamClick(EditableIdParam.Color) }
            }

            listSep4.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }

    private fun setFooterBehavior(behavior: BirdBehavior) {
        // This uses the same lookup as size: a missing or empty label hides the behavior row and
        // listSep5.
        val behaviorLabel = behaviors.getOrNull(behavior.position)
        val shouldShow = !behaviorLabel.isNullOrEmpty()
        with(editAnswers) {
            tvEditBehavior.run {
                visibility = if (shouldShow) View.VISIBLE else View.GONE
                text = behaviorLabel
                setOnClickListener { onEditParamClick(EditableIdParam.Behavior) }
            }

            listSep5.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * A count of zero or below picks cant_find_bird_header, and any positive count picks
     * cant_find_your_bird.
     */
    private fun getCantFindBirdSectionTitle(count: Int): String = owner.getString(
        if (count > 0) R.string.cant_find_your_bird else R.string.cant_find_bird_header)

    /**
     * Clicks edit nothing here; they only pass the chosen parameter to the view model as an
     * action.
     */
    private fun onEditParamClick(param: EditableIdParam) {
        birdIdResultsViewModel.triggerAction(BirdIdResultsViewModel.Action.EditIdParam(param))
    }
}
