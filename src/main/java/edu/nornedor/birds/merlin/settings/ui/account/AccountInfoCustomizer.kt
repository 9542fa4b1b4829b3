/*
 * Drives the account section of a settings screen, showing either a sign-in prompt or the
 * signed-in user's name with view-account and sign-out actions. customize turns an AccountInfo
 * into a user name, and every assignment of that name redraws the section, with null or blank
 * meaning signed out. As a lifecycle observer it builds a Google API client on start and releases
 * it on stop. Sign-out uses that client to turn off credential auto sign-in, then asks the
 * settings view model to emit account info again.
 */
package edu.nornedor.birds.merlin.settings.ui.account

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceFragmentCompat
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.getColorCompat
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel
import edu.nornedor.birds.merlin.settings.ui.SettingsFragmentDirections
import edu.nornedor.birds.merlin.settings.ui.SettingsViewModel
import edu.nornedor.birds.merlin.settings.ui.data.AccountInfo
import kotlin.properties.Delegates
import timber.log.Timber

class AccountInfoCustomizer(
    private val fragment: PreferenceFragmentCompat,
    private val settingsViewModel: SettingsViewModel,
    private val authViewModel: AuthenticationViewModel,
) : DefaultLifecycleObserver {
    private lateinit var googleApiClient: GoogleApiClient
    /**
     * The observer runs on every assignment, even when the value is unchanged, so each customize
     * call redraws the views and reloads the avatar. A SignedIn account whose username is "  " is
     * drawn as signed out.
     */
    private var userName: String? by Delegates.observable<String?>(null) { _, _, newValue ->
        if (newValue.isNullOrBlank()) {
            displaySignedOut()
        } else {
            displaySignedIn()
        }
    }

    private val context
        get() = fragment.requireContext()

    /**
     * Each of these getters looks the view up again in the fragment's current view and throws if
     * that view is gone. The display methods may therefore run only while the fragment has a view.
     */
    private val avatarView: ImageView
        get() = fragment.view?.findViewById<ImageView>(R.id.avatar)!!

    private val signInView: View
        get() = fragment.view?.findViewById<View>(R.id.sign_in)!!

    private val userNameView: TextView
        get() = fragment.view?.findViewById<TextView>(R.id.username)!!

    private val viewAccountView: TextView
        get() = fragment.view?.findViewById<TextView>(R.id.view_account)!!

    private val signOutView: View
        get() = fragment.view?.findViewById<View>(R.id.sign_out)!!

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        setupGoogleApi()
    }

    override fun onStop(owner: LifecycleOwner) {
        shutDownGoogleApi()
        super.onStop(owner)
    }

    /**
     * enableAutoManage ties connecting and disconnecting to the activity's lifecycle, and a new
     * client is built on every start.
     */
    private fun setupGoogleApi() {
        // Initialize the google api client
        googleApiClient = GoogleApiClient.Builder(context)
            .enableAutoManage(fragment.requireActivity()) { connectionResult ->
                Timber.w("googleApiClient => failed to connect ${connectionResult.errorMessage}")
            }
            .addApi(Auth.CREDENTIALS_API)
            .build()
    }

    /**
     * googleApiClient is lateinit, so calling this, or signOut, before the first onStart throws.
     */
    private fun shutDownGoogleApi() {
        googleApiClient.stopAutoManage(fragment.requireActivity())
        googleApiClient.disconnect()
    }

    fun customize(info: AccountInfo) {
        Timber.v("customize(): $info")
        if (info is AccountInfo.SignedIn) {
            onSignedIn(info)
        } else {
            onNotSignedIn()
        }
    }

    private fun onNotSignedIn() {
        userName = null
    }

    private fun displaySignedOut() {
        loadAvatar(R.drawable.avatar_merlin)
        // Clears the tint that displaySignedIn applies, so the signed-out avatar shows its own
        // colours.
        avatarView.imageTintList = null
        avatarView.setOnClickListener { onSignInClick() }
        signInView.setOnClickListener { onSignInClick() }
        signInView.visibility = View.VISIBLE

        userNameView.visibility = View.GONE
        viewAccountView.visibility = View.GONE
        signOutView.visibility = View.GONE
    }

    private fun onSignInClick() {
        Timber.v("onSignInClick()")
        fragment.navigate(SettingsFragmentDirections.signIn())
        AppTracking.onOpenSignIn(null)
    }

    /**
     * Builds an account-edit address that carries the app's current locale and hands it to any
     * activity that handles ACTION_VIEW. If no activity can handle it, startActivity throws.
     */
    private fun openViewAccount() {
        val server = "https://secure.account.example"
        val service = "YOUR_SERVICE_ID"
        val localeString = LanguageManager.getAppLocaleString()
        val url =
            "$server/cassso/account/edit?service=${service}&locale=${localeString}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        fragment.startActivity(intent)
    }

    private fun onSignedIn(info: AccountInfo.SignedIn) {
        userName = info.userData.username
    }

    private fun displaySignedIn() {
        loadAvatar(edu.nornedor.birds.lichen.R.drawable.lichen_ic_user_fill)
        avatarView.imageTintList = ColorStateList.valueOf(
            avatarView.context.getColorCompat(edu.nornedor.birds.lichen.R.color.base_color_icon_info)
        )
        avatarView.setOnClickListener { openViewAccount() }
        signInView.visibility = View.GONE

        // Reads the delegate's field, which already holds the new value when the observer runs.
        userNameView.text = userName
        userNameView.setOnClickListener { openViewAccount() }
        userNameView.visibility = View.VISIBLE

        viewAccountView.setOnClickListener { openViewAccount() }
        viewAccountView.visibility = View.VISIBLE

        signOutView.setOnClickListener { onSignOutClick() }
        signOutView.visibility = View.VISIBLE
    }

    private fun loadAvatar(@DrawableRes resId: Int) {
        Glide.with(context).load(resId).into(avatarView)
    }

    private fun onSignOutClick() {
        MaterialAlertDialogBuilder(context).apply {
            // The title is formatted with the name held when the dialog is built.
            val prefTitle = context.getString(R.string.logout_confirmation_title, userName)
            setTitle(prefTitle)
            setMessage(R.string.logout_confirmation)

            setPositiveButton(R.string.yes) { _, _ ->
                signOut()
            }
            // An empty handler still dismisses the dialog, without signing out.
            setNegativeButton(R.string.no) { _, _ -> }
            show()
        }
    }

    private fun signOut(removeAccount: Boolean = false) {
        Timber.v("signOut(): $removeAccount")
        authViewModel.logout()
        // The client may not be connected yet or may have failed to connect. In that case auto
        // sign-in is left unchanged and logout still proceeds.
        if (googleApiClient.isConnected) {
            Auth.CredentialsApi.disableAutoSignIn(googleApiClient)
        }
        // Nothing here resets userName, so the views change only when a later customize call
        // receives the new info.
        settingsViewModel.emitAccountInfo()
        onSignedOut()
    }

    private fun onSignedOut() {
        Toast.makeText(context, R.string.logged_out, Toast.LENGTH_SHORT).show()
    }
}
