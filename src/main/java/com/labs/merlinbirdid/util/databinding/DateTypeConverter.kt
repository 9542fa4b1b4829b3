/*
 * Lets layouts bind a Date to android:text, formatted by DateFormatUtil. A null date leaves the
 * current text untouched.
 */
package com.labs.merlinbirdid.util.databinding

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.labs.merlinbirdid.util.DateFormatUtil
import java.util.Date

@BindingAdapter("android:text")
fun bindDate(view: TextView, date: Date?) {
    date?.let { view.text = DateFormatUtil.formatForDisplay(it) }
}
