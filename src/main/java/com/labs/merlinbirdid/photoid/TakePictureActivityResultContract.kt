/*
 * Extends the standard take-picture contract so that every camera app able to handle the capture
 * intent gets read and write access to the output Uri before the intent is launched.
 */
package com.labs.merlinbirdid.photoid

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts

class TakePictureActivityResultContract : ActivityResultContracts.TakePicture() {
    override fun createIntent(context: Context, input: Uri): Intent {
        val intent = super.createIntent(context, input)
        // MATCH_DEFAULT_ONLY limits the list to activities that can resolve the implicit intent as
        // it is sent.
        val resInfoList = context.packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        resInfoList.forEach { resolveInfo ->
            val packageName = resolveInfo.activityInfo.packageName
            context.grantUriPermission(
                    packageName,
                    input,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        return intent
    }
}
