package com.labs.merlinbirdid.core.util.dialog

import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import io.reactivex.Maybe

/**
 * Shows an alert dialog built by the caller and reports the answer: confirm emits true for the
 * positive button and false for the negative one, input emits the text of the given field for the
 * positive button. Cancelling the dialog, or the negative button of input, completes empty.
 * Disposing the subscription dismisses the dialog.
 */
object RxDialog {

    @JvmStatic
    fun confirm(
        builder: AlertDialog.Builder,
        positiveTitle: CharSequence,
        negativeTitle: CharSequence
    ): Maybe<Boolean> = Maybe.create { emitter ->
        val dialog = builder
            .setPositiveButton(positiveTitle) { _, _ -> emitter.onSuccess(true) }
            .setNegativeButton(negativeTitle) { _, _ -> emitter.onSuccess(false) }
            .setOnCancelListener { emitter.onComplete() }
            .create()
        emitter.setCancellable { dialog.dismiss() }
        dialog.show()
    }

    @JvmStatic
    fun confirm(
        builder: AlertDialog.Builder,
        @StringRes positiveTitle: Int,
        @StringRes negativeTitle: Int
    ): Maybe<Boolean> = confirm(
        builder,
        builder.context.getText(positiveTitle),
        builder.context.getText(negativeTitle)
    )

    @JvmStatic
    fun input(
        builder: AlertDialog.Builder,
        positiveTitle: CharSequence,
        negativeTitle: CharSequence,
        editText: EditText
    ): Maybe<String> = Maybe.create { emitter ->
        val dialog = builder
            .setView(editText)
            .setPositiveButton(positiveTitle) { _, _ -> emitter.onSuccess(editText.text.toString()) }
            .setNegativeButton(negativeTitle) { _, _ -> emitter.onComplete() }
            .setOnCancelListener { emitter.onComplete() }
            .create()
        emitter.setCancellable { dialog.dismiss() }
        dialog.show()
    }
}
