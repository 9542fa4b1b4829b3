/*
 * Builds a localized label from a ListeningNowDto by formatting its count and inserting it into
 * the listening_now string resource.
 */
package edu.nornedor.birds.merlin.home.listeningnow.ui

import android.content.Context
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.home.listeningnow.data.ListeningNowDto
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat

class ListeningNowAdapter(
    private val context: Context,
    private val data: ListeningNowDto,
) {

    /**
     * Resolved once on first use, so a later app-locale change is not seen by this adapter
     * instance.
     */
    private val locale by lazy { LanguageManager.getAppLocale() }

    /**
     * Recomputed on every read; the formatted count fills the resource's format argument.
     */
    val label: String
        get() = context.getString(R.string.listening_now, formatCount(data.count))

    // Counts of a million or more are shown in millions with one truncated decimal
    private fun formatCount(count: Int) = if (count < 1_000_000) {
        NumberFormat.getIntegerInstance(locale).format(count)
    } else {
        // Example: 1,234,567 becomes 1.234567 before formatting.
        val value = (count / 1e6)
        val suffix = context.getString(R.string.suffix_m)

        value.formatWithSuffix(suffix)
    }

    private fun Double.formatWithSuffix(suffix: String): String {
        // Truncates rather than rounds: 1,999,999 gives 1.999999, kept as 1.9 and not 2.0.
        val value = BigDecimal.valueOf(this).setScale(1, RoundingMode.DOWN)
        val symbols = DecimalFormatSymbols.getInstance(locale)
        // The #.# pattern drops a zero decimal, so 2,000,000 renders as 2 plus the suffix, and the
        // symbols supply the locale's decimal separator.
        val formatter = DecimalFormat("#.#", symbols)

        return "${formatter.format(value)}$suffix"
    }
}
