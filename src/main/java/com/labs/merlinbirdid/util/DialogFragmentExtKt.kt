/*
 * Extension functions that reach a DialogFragment's window and set slide animations on it. Each
 * does nothing when the dialog or its window is null.
 */
@file:JvmName("DialogFragmentExtKt")

package com.labs.merlinbirdid.util

import android.view.Window
import androidx.fragment.app.DialogFragment
import com.labs.merlinbirdid.app.R

fun DialogFragment.getWindow(): Window? {
    return this.dialog?.window
}

fun DialogFragment.setupSlideFromBottomAnimation() {
    this.getWindow()?.setWindowAnimations(R.style.Merlin_SlideFromBottomAnimation)
}

fun DialogFragment.setupSlideToBottomAnimation() {
    this.getWindow()?.setWindowAnimations(R.style.Merlin_SlideToBottomAnimation)
}
