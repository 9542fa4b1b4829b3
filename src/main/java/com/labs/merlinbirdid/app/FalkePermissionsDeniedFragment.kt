/*
 * Shows the user which runtime permissions were denied and offers a button that opens this app's
 * system settings page. The navigation argument carries the denied permissions as one
 * comma-separated string. displayMissingPermissions turns each permission into a label through
 * PERMISSION_GROUPS, drops duplicates, and adds one bulleted TextView per label to the container.
 * The view binding exists only between onCreateView and onDestroyView.
 */
package com.labs.merlinbirdid.app

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.labs.merlinbirdid.app.databinding.FragmentFalkePermissionsDeniedBinding
import timber.log.Timber

class FalkePermissionsDeniedFragment : Fragment() {
    private val args: FalkePermissionsDeniedFragmentArgs by navArgs()

    private var _binding: FragmentFalkePermissionsDeniedBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFalkePermissionsDeniedBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v("onViewCreated(): ${args.deniedPermissions}")

        binding.openSettings.setOnClickListener(::onOpenSettingsClick)

        displayMissingPermissions()
    }

    private fun displayMissingPermissions() {
        // Entries with no mapping are dropped, and toSet merges permissions that share a label, so
        // "BLUETOOTH_SCAN,BLUETOOTH_CONNECT" produces a single "nearby" row.
        args.deniedPermissions.split(",")
            .mapNotNull { PERMISSION_GROUPS[it] }
            .toSet()
            .forEach(::addPermission)
    }

    private fun addPermission(resId: Int) {
        val text = getString(resId)
        val span = SpannableString(text).apply {
            // The bullet covers the whole label, and 8 is the gap in pixels between the bullet and
            // the text.
            setSpan(
                BulletSpan(
                    8
                ),
                0,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        TextView(requireContext()).apply {
            setText(span)
            binding.permissionsContainer.addView(this)
        }
    }

    private fun onOpenSettingsClick(view: View) {
        // The "package:" URI points the details screen at this app, and context supplies the
        // package name.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${context?.packageName}")
        ).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // NEW_TASK starts settings in its own task, so it stays open after the hosting
            // activity finishes below.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        startActivity(intent)

        // Close the hosting activity once the settings screen is launched
        activity?.finish()
    }

    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        super.onDestroyView()
        // Releases the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    private companion object {
        // Maps each runtime permission to the label of the group shown to the user
        val PERMISSION_GROUPS = buildMap {
            putAll(
                mapOf(
                    ACCESS_FINE_LOCATION to R.string.falke_permission_precise_location,
                )
            )

            // Both Bluetooth runtime permissions exist from Android 12 onward and share one
            // user-facing label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                putAll(
                    mapOf(
                        BLUETOOTH_SCAN to R.string.falke_permission_nearby,
                        BLUETOOTH_CONNECT to R.string.falke_permission_nearby,
                    )
                )
            }

            // The notification runtime permission exists from Android 13 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                putAll(
                    mapOf(
                        POST_NOTIFICATIONS to R.string.notifications,
                    )
                )
            }
        }
    }
}
