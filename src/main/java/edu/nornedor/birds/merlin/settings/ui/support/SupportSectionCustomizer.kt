/*
 * Attaches click handlers to the support entries of a preference screen. Six of them open a web
 * page, and tell-a-friend opens a share chooser with a fixed text. The fragment supplies both the
 * context and the preferences, which are found lazily by their string-resource keys. For that
 * reason, customize must be called once the fragment's preference hierarchy contains them.
 */
package edu.nornedor.birds.merlin.settings.ui.support

import android.content.Context
import android.content.Intent

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.Utilities

class SupportSectionCustomizer(private val fragment: PreferenceFragmentCompat) {

  /**
   * Re-read from the fragment on every access, so it throws if the fragment is detached when a
   * preference is resolved or clicked.
   */
  private val context: Context
    get() = fragment.requireContext()

  /**
   * A lazy lookup caches its first result, even null, so resolving it before the preferences are
   * added leaves this entry without a listener for good.
   */
  private val helpPref: Preference? by lazy { fragment.findPreference<Preference>(context.getString(R.string.pref_key_help)) }
  private val aboutMerlinPref: Preference? by lazy { fragment.findPreference<Preference>(context.getString(R.string.pref_key_about_merlin)) }
  private val donatePref: Preference? by lazy { fragment.findPreference<Preference>(context.getString(R.string.pref_key_donate)) }
  private val tellFriendPref: Preference? by lazy { fragment.findPreference<Preference>(context.getString(R.string.pref_key_tell_a_friend)) }
  private val feedbackPref: Preference? by lazy { fragment.findPreference<Preference>(context.getString(R.string.pref_key_send_feedback)) }
  private val privacyPolicyPref: Preference? by lazy { fragment.findPreference<Preference>(context.getString(R.string.pref_key_privacy_policy)) }
  private val termsOfUsePref: Preference? by lazy { fragment.findPreference<Preference>(context.getString(R.string.pref_key_terms_of_use)) }

  /**
   * Preferences missing from the screen are skipped. Each listener returns true to mark the click
   * as consumed, and calling this again replaces the listeners.
   */
  fun customize() {
    helpPref?.setOnPreferenceClickListener { navigateHelp(); true }
    aboutMerlinPref?.setOnPreferenceClickListener { navigateAboutMerlin(); true }
    donatePref?.setOnPreferenceClickListener { navigateDonate(); true }
    tellFriendPref?.setOnPreferenceClickListener { tellFriend(); true }
    feedbackPref?.setOnPreferenceClickListener { navigateFeedback(); true }
    privacyPolicyPref?.setOnPreferenceClickListener { navigatePrivacyPolicy(); true }
    termsOfUsePref?.setOnPreferenceClickListener { navigateTermsOfUse(); true }
  }

  /**
   * The chooser has no title and lets the user pick the app that receives the plain-text message.
   */
  private fun tellFriend() {
    val sendIntent: Intent = Intent().apply {
      action = Intent.ACTION_SEND
      putExtra(Intent.EXTRA_TEXT, context.getString(R.string.tell_a_friend_share_text))
      type = "text/plain"
    }

    val shareIntent = Intent.createChooser(sendIntent, null)
    context.startActivity(shareIntent)
  }

  private fun navigateDonate() {
    navigate("https://give.lab.university.example/page/87895/donate/1?ea.tracking.id=APP&utm_source=Merlin&utm_medium=Application&utm_campaign=Evergreen-Appeal&utm_content=Merlin_App_Donate_button")
  }

  private fun navigateAboutMerlin() {
    navigate("http://pg.fieldguide.example/merlin/about")
  }

  private fun navigateHelp() {
    navigate("http://merlin.fieldguide.example/help-and-faqs/")
  }

  private fun navigateFeedback() {
    navigate("http://pg.fieldguide.example/merlin/contact")
  }

  private fun navigatePrivacyPolicy() {
    navigate("https://privacy.university.example/information-use-university")
  }

  private fun navigateTermsOfUse() {
    navigate("https://www.lab.university.example/home/terms-of-use/")
  }

  /**
   * Every link handler goes through this one call to the shared URL opener.
   */
  private fun navigate(url: String) {
    Utilities.openURL(url, context)
  }
}
