/*
 * Supplies a single header row that shows a sound-coverage warning built from CoverageInfo. With
 * frequency data and a nonzero nearby count, the row shows the covered share as a percentage;
 * otherwise it shows the raw covered count. The value is inserted into a string resource and
 * rendered as HTML, and tapping the row calls an optional handler.
 */
package com.labs.merlinbirdid.soundid.live.results

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.SoundIdCoverageWarningBinding
import edu.nornedor.birds.merlin.sound.soundid.data.CoverageInfo
import kotlin.math.roundToInt

class NoCoverageHeaderAdapter(private val coverageInfo: CoverageInfo? = null) :
    RecyclerView.Adapter<NoCoverageHeaderAdapter.HeaderViewHolder>() {
    /**
     * This is captured when the holder is created, so it must be set before then; later
     * assignments do not reach holders that already exist.
     */
    var onClick: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val binding = SoundIdCoverageWarningBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // A null coverageInfo falls back to a default CoverageInfo.
        return HeaderViewHolder(binding, coverageInfo ?: CoverageInfo(), onClick)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * The header always has exactly one row.
     */
    override fun getItemCount(): Int = 1

    class HeaderViewHolder(
        private val binding: SoundIdCoverageWarningBinding,
        private val info: CoverageInfo,
        private val onClickHandler: (() -> Unit)? = null
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            val context = binding.root.context

            val resource = context.getString(R.string.sound_id_coverage_stat)
            // For example, 3 covered of 40 nearby gives 7.5 and "7.5%", while 12 of 40 gives
            // "30%"; the nonzero check avoids dividing by zero.
            val parameter = if (info.source is CoverageInfo.Source.FrequencyData && info.nearbyBirdsCount > 0) {
                formatPercentage(info.coveredBirdsCount.toFloat() / info.nearbyBirdsCount * 100)
            } else {
                info.coveredBirdsCount.toString()
            }

            // The value is substituted with String.format, and the result is parsed as HTML so
            // markup in the resource renders.
            val formatted = String.format(resource, parameter)
            val spanned =
                HtmlCompat.fromHtml(formatted, HtmlCompat.FROM_HTML_MODE_COMPACT)

            binding.coverageWarning.text = spanned

            binding.root.setOnClickListener {
                onClickHandler?.invoke()
            }
        }
    }

    companion object {
        /**
         * Examples: 33.33 gives "33%", 2.5 gives "2.5%", and 0.04 gives "0.0%" because only an
         * exact zero is rounded; formatting uses the default locale.
         */
        fun formatPercentage(number: Float): String {
            // Whole percent for zero and values of 10 or more, one decimal place otherwise
            val formatted = if (number == 0f || number >= 10f) {
                String.format("%.0f", number.roundToInt().toFloat())
            } else {
                String.format("%.1f", number)
            }
            return "$formatted%"
        }
    }
}
