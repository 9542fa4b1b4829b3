package com.labs.merlinbirdid.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/**
 * Follows directions from this fragment's place in its navigation graph.
 */
infix fun Fragment.navigate(directions: NavDirections) {
    findNavController().navigate(directions)
}

fun Activity.hideSoftKeyboard() {
    val view = currentFocus ?: window?.decorView ?: return
    ContextCompat.getSystemService(this, InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.hideSoftKeyboard() {
    val view = view ?: return activity?.hideSoftKeyboard() ?: Unit
    ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideSoftKeyboardOf")
fun hideSoftKeyboard(activity: Activity) = activity.hideSoftKeyboard()

@JvmName("hideSoftKeyboardOf")
fun hideSoftKeyboard(fragment: Fragment) = fragment.hideSoftKeyboard()

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * The colour, or null while the fragment is not attached.
 */
@ColorInt
fun Fragment.getColorCompat(@ColorRes id: Int): Int? = context?.getColorCompat(id)

@JvmName("navigateFrom")
fun navigate(fragment: Fragment, directions: NavDirections) = fragment.navigate(directions)
