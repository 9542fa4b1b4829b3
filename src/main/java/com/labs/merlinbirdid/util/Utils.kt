package com.labs.merlinbirdid.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import com.labs.merlinbirdid.app.R
import java.text.SimpleDateFormat
import java.util.Locale

object Utils {
    private const val EBIRD_PACKAGE = "edu.nornedor.birds.ebird"

    @JvmStatic
    fun isEbirdInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(EBIRD_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Opens the eBird app, or its store page when it is not installed.
     */
    @JvmStatic
    fun launchEbird(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(EBIRD_PACKAGE)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.ebird_play_store_url)))
        context.startActivity(intent)
    }

    /**
     * Shows the HTML string text in textView with its links clickable.
     */
    @JvmStatic
    fun setTextWithLink(textView: TextView, @StringRes text: Int, context: Context) {
        textView.text = HtmlCompat.fromHtml(context.getString(text), HtmlCompat.FROM_HTML_MODE_LEGACY)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The day and month of a recording named after its start ("yyyy-MM-dd HH:mm", as new
     * recordings are), such as "5 May". Throws ParseException for any other name.
     */
    @JvmStatic
    fun getLiveReducedDateFormat(fileName: String): String {
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(fileName)!!
        return SimpleDateFormat("d MMM", Locale.getDefault()).format(date)
    }
}
