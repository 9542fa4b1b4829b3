/*
 * Shows a settings row whose summary can wrap to two lines and ends with an ellipsis when longer.
 * After the base class binds the row, it adjusts the summary TextView.
 */
package edu.nornedor.birds.merlin.settings.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

/**
 * View-holder modified [Preference] that truncates long summary text to a max number of lines
 */
class LongSummaryPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        // The base binding runs first so these line settings are applied after it and are not
        // overwritten.
        super.onBindViewHolder(holder)

        // If no TextView has the summary id, the cast gives null and the row keeps its default
        // binding.
        val summary = (holder.findViewById(android.R.id.summary) as? TextView)
        summary?.run {
            isSingleLine = false
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }
    }

}
