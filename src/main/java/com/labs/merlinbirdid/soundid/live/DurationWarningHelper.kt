/*
 * Listens for recording-duration warning events and shows a three-choice dialog unless a stored
 * preference flag says not to ask again. The choices are end recording, don't ask again, or
 * continue. The dialog field holds the open dialog; the cancel and dismiss listeners clear it, so
 * events that arrive while a dialog is open are ignored. Each choice logs its response through
 * AppTracking and cancels the dialog. Ending also invokes onStopRecordingRequest, and "don't ask
 * again" saves the flag so later events show nothing.
 */
package com.labs.merlinbirdid.soundid.live

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.SharedPreferenceHelper

class DurationWarningHelper(
    private val context: Context,
    private val onStopRecordingRequest: () -> Unit
) : Observer<RecordDurationWarningEvent> {

    private companion object {
        @Deprecated("Deprecated")
        const val RECORD_DURATION_WARNING_CONTINUE = "continue"
        @Deprecated("Deprecated")
        const val RECORD_DURATION_WARNING_STOP = "stop"
        @Deprecated("Deprecated")
        const val RECORD_DURATION_WARNING_DONT_ASK = "dont_ask_again"
    }

    /**
     * This is non-null only while a dialog is showing, and it is the only guard against stacking
     * dialogs.
     */
    private var dialog: DialogInterface? = null

    private fun displayRecordDurationWarning(event: RecordDurationWarningEvent) {
        if (dialog == null) {
            // thresholdMinutes is formatted into the title string resource.
            val title = context.getString(R.string.long_recording_title, event.thresholdMinutes)
            val negativeButtonDialog = MaterialDialog.Builder(context)
                .title(title)
                .neutralText(R.string.end_recording)
                .onNeutral(this::onStop)
                .positiveText(context.getString(R.string.dont_ask_again))
                .onPositive(this::onDontAskAgain)
                .negativeText(R.string.continue_recording)
                .onNegative(this::onContinue)
                .cancelListener { dialog = null }
                .dismissListener { dialog = null }
                .show()

            // This bolds the continue (negative) button while keeping its current typeface family;
            // if no button is returned, it is skipped.
            negativeButtonDialog.getActionButton(DialogAction.NEGATIVE)?.let { it.setTypeface(it.typeface, Typeface.BOLD) }
            dialog = negativeButtonDialog
        }
    }

    /**
     * The dialog parameter shadows the field, so cancel acts on the dialog that sent the click.
     */
    private fun onStop(dialog: MaterialDialog, action: DialogAction) {
        trackDurationWarningResponse("stop")
        // Cancelling runs the cancel and dismiss listeners, which reset the field so a later event
        // can open a new dialog.
        dialog.cancel()
        // The stop request runs only after the dialog has been closed.
        onStopRecordingRequest()
    }

    private fun onContinue(dialog: MaterialDialog, action: DialogAction) {
        trackDurationWarningResponse("continue")
        dialog.cancel()
    }

    private fun trackDurationWarningResponse(response: String) {
        AppTracking.onSoundIdDurationWarningDialogShown(response)
    }

    private fun isShowDurationWarning() = !SharedPreferenceHelper.getSoundIdDurationWarningFlag(context)

    private fun onDontAskAgain(dialog: MaterialDialog, action: DialogAction) {
        trackDurationWarningResponse("dont_ask_again")
        dialog.cancel()
        // isShowDurationWarning reads this flag on every event, so no further dialogs appear once
        // it is true.
        SharedPreferenceHelper.setSoundIdDurationWarningFlag(context, true)
    }

    /**
     * Each event is shown only if the flag is unset; otherwise it is dropped with no tracking.
     */
    override fun onChanged(value: RecordDurationWarningEvent) {
        if (isShowDurationWarning()) {
            displayRecordDurationWarning(value)
        }
    }
}
