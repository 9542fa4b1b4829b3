package edu.nornedor.birds.merlin.id.photo.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import timber.log.Timber

object CameraLaunchHelper {

    /**
     * Display the on-boarding dialog for the photo-id camera feature
     *
     * @param context used to show the on-boarding dialog
     * @param onPositive fun to execute when the user click yes
     */
    fun displayPhotoIdCameraOnBoarding(context: Context, onPositive: () -> Unit) {
        Timber.v("displayPhotoIdCameraOnBoarding()")
        // Only the OK button records the checkbox. Learn more or dismissing leaves the preference
        // as it was, so the dialog can appear again.
        MaterialDialog.Builder(context)
                .content(R.string.photo_id_for_best_results)
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.merlin_green)
                .neutralText(R.string.learn_more)
                .neutralColorRes(R.color.grey)
                .checkBoxPromptRes(R.string.dont_show_again, false, null)
                .widgetColorRes(R.color.merlin_green)
                .onPositive({ dialog, _ ->
                    SharedPreferenceHelper.setShowPhotoIdOnBoarding(context, !dialog.isPromptCheckBoxChecked)
                    // The preference stores the inverse of the checkbox, so a checked "don't show
                    // again" saves false. It is written before onPositive runs, so the choice is
                    // kept even if the callback leaves this screen.
                    onPositive()
                })
                .onNeutral({ _, _ -> openPhotoIdLearnMore(context) })
                .positiveColorRes(R.color.merlin_green)
                .btnStackedGravity(GravityEnum.CENTER)
                .show()
    }

    /**
     * Open a browser instance with the photo-id learn more web address
     * @param context used to launch the browser intent
     */
    private fun openPhotoIdLearnMore(context: Context) {
        // The address comes from a string resource, so it can vary by locale.
        val uri = Uri.parse(context.getString(R.string.photoid_learn_more_url))
        Timber.v("openPhotoIdLearnMore(): opening browser to %s", uri)
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

}
