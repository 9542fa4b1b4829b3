@file:JvmName("DateGroupUtilKt")

package com.labs.merlinbirdid.soundid.soundlibrary.list

import android.content.Context
import java.time.ZoneId
import java.util.Date

/**
 * Returns a localized, human-readable label for this [Date] suitable for grouping/sticky headers.
 *
 * The label reflects:
 * - `today` when the date is the current day
 * - `yesterday` when the date is the previous day
 * - `"<month> <year>"` (e.g., “January 2025”) for all other days, using the app's current locale
 *
 * The derived date is computed using the system default time zone.
 *
 * @param context Android context used to resolve localized strings and build the formatted label.
 * @return A localized display label for this date’s group.
 */
fun Date.toDateGroup(context: Context): String =
    DateGroupUtil.getDateGroup(context, toInstant().atZone(ZoneId.systemDefault()).toLocalDate())

/**
 * Returns a numeric group ID for this [Date] for sorting/grouping purposes.
 *
 * Contract:
 * - `1` → today
 * - `2` → yesterday
 * - `YYYYMM` (e.g., `202501` for January 2025) → any month other than today/yesterday
 *
 * @return The stable group ID for this date.
 */
fun Date.toDateGroupId(): Long =
    DateGroupUtil.getDateGroupId(toInstant().atZone(ZoneId.systemDefault()).toLocalDate())
