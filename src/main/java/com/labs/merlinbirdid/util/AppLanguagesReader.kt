/*
 * Reads the app's locale configuration XML resource and returns the first attribute of each locale
 * element, with hyphens turned into underscores.
 */
package com.labs.merlinbirdid.util

import android.content.Context
import android.content.res.XmlResourceParser
import com.labs.merlinbirdid.app.R
import org.xmlpull.v1.XmlPullParser

class AppLanguagesReader(val context: Context) {
    fun getAppLocales(): List<String> {
        // Create the XML parser
        val parser: XmlResourceParser = context.resources.getXml(R.xml.locales_config)

        val languages = mutableListOf<String>()

        parser.use {
            // Iterate through the XML and add the first attribute of every "locale" tag
            while (it.eventType != XmlPullParser.END_DOCUMENT) {
                if (it.eventType == XmlPullParser.START_TAG && it.name == "locale") {
                    // Index 0 takes whichever attribute comes first, whatever its name, so
                    // attribute order in the resource matters.
                    val locale = it.getAttributeValue(0)
                    if (locale != null) {
                        // For example, "pt-BR" becomes "pt_BR".
                        languages.add(locale.replace("-", "_"))
                    }
                }

                // The parser must advance on every pass, or the loop never reaches END_DOCUMENT.
                it.next()
            }
        }

        return languages
    }
}
