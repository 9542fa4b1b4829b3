/*
 * Shows an alert dialog asking the user to enable Wi-Fi inside an otherwise empty, translucent
 * activity, and reports back to WifiEnableDialogHandler when the user leaves it. The handler
 * builds the launch intent through create, which carries the request code that every exit path
 * passes to onResult before finishing. OK, Cancel and dismissing report straight away, and a
 * return from the system Wi-Fi settings screen reports through onActivityResult.
 */
package com.pelberio.wifi.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.pelberio.wifi.R

internal class WifiEnableDialogActivity : AppCompatActivity() {
    /**
     * Read from the launch intent on every access, and falls back to 1 when the extra is absent.
     */
    private val requestCode get() = intent.getIntExtra(EXTRA_REQUEST_CODE, 1)

    private var awaitingSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that the window is created translucent,
        // which leaves only the dialog visible.
        setTheme(R.style.TranslucentTheme)

        super.onCreate(savedInstanceState)

        setContentView(FrameLayout(this))
        // Passing 0 and 0 turns off the enter animation.
        overridePendingTransition(0, 0)

        AlertDialog
            .Builder(this, R.style.AlertDialogStyle)
            .setTitle(R.string.custom_enable_wifi_dialog_title)
            .setMessage(R.string.custom_enable_wifi_dialog_message)
            .setPositiveButton(R.string.custom_enable_wifi_dialog_ok) { _, _ ->
                WifiEnableDialogHandler.onResult(requestCode)
                finish()
            }
            .setNegativeButton(R.string.custom_enable_wifi_dialog_cancel) { _, _ ->
                WifiEnableDialogHandler.onResult(requestCode)
                finish()
            }
            .setNeutralButton(R.string.custom_enable_wifi_dialog_navigate_to_settings) { _, _ ->
                awaitingSettings = true
                startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), SETTINGS_REQUEST_CODE)
            }
            .setOnDismissListener {
                if (awaitingSettings) return@setOnDismissListener
                // Also runs after OK or Cancel close the dialog, so the same code can reach
                // onResult twice, and the second call finds no entry and only logs.
                WifiEnableDialogHandler.onResult(requestCode)
                finish()
            }
            .show()
    }

    override fun onPause() {
        super.onPause()
        // Turns off the exit animation as the activity leaves the foreground.
        overridePendingTransition(0, 0)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the settings screen's return is handled here, and other request codes go to the
        // default handling.
        when (requestCode) {
            SETTINGS_REQUEST_CODE -> {
                WifiEnableDialogHandler.onResult(this.requestCode)
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val EXTRA_REQUEST_CODE = "requestCode"
        const val SETTINGS_REQUEST_CODE = 1723

        internal fun create(context: Context, requestCode: Int): Intent {
            val intent = Intent(context, WifiEnableDialogActivity::class.java)
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            // FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a Context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
