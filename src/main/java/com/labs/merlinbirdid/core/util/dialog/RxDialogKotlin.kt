/*
 * Extension wrappers that pass the builder itself to RxDialog.confirm or RxDialog.input along with
 * the button titles, and return the Maybe that RxDialog produces.
 */
package com.labs.merlinbirdid.core.util.dialog

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import io.reactivex.Maybe

fun AlertDialog.Builder.confirms(
    positiveTitleRes: CharSequence,
    negativeTitleRes: CharSequence
): Maybe<Boolean> {
    return RxDialog.confirm(this, positiveTitleRes, negativeTitleRes)
}

/**
 * Overload taking Int titles, forwarded to the matching RxDialog.confirm.
 */
fun AlertDialog.Builder.confirms(positiveTitle: Int, negativeTitle: Int): Maybe<Boolean> {
    return RxDialog.confirm(this, positiveTitle, negativeTitle)
}

fun AlertDialog.Builder.input(
    positiveTitle: CharSequence,
    negativeTitle: CharSequence,
    editText: EditText
): Maybe<String> {
    return RxDialog.input(this, positiveTitle, negativeTitle, editText)
}
