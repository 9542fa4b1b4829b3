/*
 * Settings screen where the user turns a finder device on or off. While it is on, the screen binds
 * to FinderManagerService and talks to it by sending Messenger messages with integer codes.
 * Turning it on checks storage permission first, then location permission, and each permission
 * result moves on to the next step, ending in connectToFinder. The view model's status LiveData
 * updates the status view and decides whether the switch can be used. Binding starts in onStart
 * when the finder is enabled, and onStop unregisters and then unbinds.
 */
package com.labs.merlinbirdid.app.settings.finder

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.labs.merlinbirdid.app.BaseNavDrawerActivity
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.swarovski.dg.FinderViewModel
import com.labs.merlinbirdid.swarovski.dg.service.FinderManagerService
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatusView

import java.lang.ref.WeakReference

import timber.log.Timber

class FinderSettingsActivity : BaseNavDrawerActivity(), CompoundButton.OnCheckedChangeListener {

    lateinit var finderViewModel: FinderViewModel
    lateinit var finderStatus: FinderConnectionStatusView
    lateinit var finderSwitch: Switch
    /**
     * Reply address attached to every outgoing message. It is created on the first send.
     */
    private val messenger: Messenger by lazy { Messenger(IncomingHandler(this)) }
    /**
     * Set to true as soon as binding is requested, not when the connection arrives. So it can be
     * true while finderManagerService is still null.
     */
    private var isBound: Boolean = false
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. While it is null, the safe
     * call in sendMessage sends nothing.
     */
    private var finderManagerService: Messenger? = null
    /**
     * Mirrors whether the switch is locked. It is saved and restored across activity recreation.
     */
    private var connecting: Boolean = false

    /**
     * Request codes that onRequestPermissionsResult uses to tell which permission prompt has
     * answered.
     */
    private val LOCATION_PERMISSION_REQUEST = 10
    private val STORAGE_PERMISSION_REQUEST = 20

    private val finderManagerServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            finderManagerService = Messenger(service)
            Timber.v("onServiceConnected(): register client")
            // Registration is sent before the connect request, so the service receives this
            // client's reply messenger first.
            registerClient()
            if (finderViewModel.finderEnabled) {
                Timber.v("onServiceConnected(): sending connect message")
                // isBound is already true at this point, so connectToFinder sends code 1 instead
                // of binding again.
                connectToFinder()
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            finderManagerService = null
        }
    }

    class IncomingHandler(outerClass: FinderSettingsActivity) : Handler() {

        /**
         * A weak reference, so a queued message does not keep a finished activity from being
         * collected.
         */
        private val outer: WeakReference<FinderSettingsActivity> = WeakReference(outerClass)

        override fun handleMessage(msg: Message) {
        }

    }

    private fun setConnecting(value: Boolean){
        connecting = value
        // The switch is locked while a connection is in progress, so the user cannot toggle it
        // mid-connect.
        finderSwitch.isEnabled = !value
    }

    private val finderStatusObserver =
            Observer<FinderConnectionStatus?> { value ->
                if (value != null) {
                    setFinderStatus(value)
                }
            }

    /**
     * Example: CONNECTING or UNKNOWN locks the switch. CONNECTED unlocks it and records that a
     * connection has happened. Any other status just unlocks it.
     */
    private fun setFinderStatus(status: FinderConnectionStatus) {
        finderStatus.setState(status)
        // Visibility follows the enabled setting, not the status value.
        finderStatus.visibility = if (finderViewModel.finderEnabled) View.VISIBLE else View.GONE
        setConnecting(status == FinderConnectionStatus.CONNECTING
                || status == FinderConnectionStatus.UNKNOWN)
        if (status == FinderConnectionStatus.CONNECTED) {
            // The preference is written only the first time a connection succeeds.
            if (!SharedPreferenceHelper.hasConnectedToDgInThePast()) {
                SharedPreferenceHelper.setHasConnectedToDgInThePast(true)
            }
        }
    }

    private fun registerClient() {
        Timber.v("registerClient()")
        sendMessage(3, 0, 0)
    }

    private fun unregisterClient() {
        Timber.v("unregisterClient()")
        sendMessage(4, 0, 0)
    }

    private fun bindFinderManagerService() {
        // The guard prevents a second bind. BIND_AUTO_CREATE starts the service if it is not
        // already running.
        if (!isBound) {
            val intent = Intent(applicationContext, FinderManagerService::class.java)
            bindService(intent, finderManagerServiceConnection, Context.BIND_AUTO_CREATE)
            isBound = true
        }
    }

    private fun unbindFinderManagerService() {
        // Without this guard, unbindService throws IllegalArgumentException for a connection that
        // was never bound.
        if (isBound) {
            unbindService(finderManagerServiceConnection)
            isBound = false
        }
    }

    private fun sendMessage(messageCode: Int, arg1: Int, arg2: Int) {
        Timber.v("sendMessage(): $messageCode")
        // Messages go out only while bound. If the binder has not arrived yet, the safe call skips
        // sending without logging.
        if (isBound) {
            val message = Message.obtain(null, messageCode, arg1, arg2)
            message.replyTo = messenger
            try {
                finderManagerService?.send(message)
            } catch (ex: RemoteException) {
                Timber.e(ex, "sendMessage()")
            }
        } else {
            Timber.w("sendMessage(): not bound to the service!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.drawer_item_finder)
        finderViewModel = ViewModelProviders.of(this).get(FinderViewModel::class.java)
        finderStatus = findViewById(R.id.finderStatus)
        finderSwitch = findViewById(R.id.finderSwitch)
        // The checked state is set before the listener is attached, so restoring it does not run
        // updateSwitchState.
        finderSwitch.isChecked = finderViewModel.finderEnabled
        finderSwitch.setOnCheckedChangeListener(this)
    }

    override fun onStart() {
        Timber.v("onStart()")
        super.onStart()
        // Observing and binding happen only when the finder is enabled. The switch stays locked
        // until setFinderStatus receives a status other than CONNECTING or UNKNOWN.
        if (finderViewModel.finderEnabled) {
            observeFinderStatus()
            bindFinderManagerService()
            finderSwitch.isEnabled = false
        }
    }

    override fun onStop() {
        Timber.v("onStop()")
        // Unregistering must come before unbinding, because sendMessage drops messages once
        // isBound is false.
        unregisterClient()
        unbindFinderManagerService()
        // Removes every observer registered with this activity as owner. onStart adds it again.
        finderViewModel.finderStatus.removeObservers(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        finderStatus.visibility = if (finderViewModel.finderEnabled) View.VISIBLE else View.GONE
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        updateSwitchState(isChecked)
    }

    private fun updateSwitchState(value: Boolean) {
        Timber.d("updateSwitchState(): $value")
        // The choice is stored in the view model before branching, so later onStart calls and
        // status updates read the new value.
        finderViewModel.finderEnabled = value
        if (value) {
            onFinderEnabled()
        } else if (!value) {
            onFinderDisabled()
        }
    }

    private fun onFinderEnabled() {
        Timber.d("onFinderEnabled()")
        AppTracking.onDgEnabled()
        observeFinderStatus()
        finderStatus.visibility = View.VISIBLE
        // Permission chain: storage is asked for first. If storage is granted, location is
        // checked. If both are granted, the finder connects right away.
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            askStoragePermission()
        } else if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            askLocationPermission()
        } else {
            connectToFinder()
        }
    }

    private fun connectToFinder() {
        Timber.v("connectToFinder()")
        // When not yet bound, binding is enough: onServiceConnected sends the connect message
        // because finderEnabled is already true.
        if (!isBound) {
            Timber.v("connectToFinder(): binding to the service")
            bindFinderManagerService()
        } else {
            Timber.v("connectToFinder(): already bound to the service")
            sendMessage(1, 0, 0)
        }
    }

    private fun onFinderDisabled() {
        Timber.d("onFinderDisabled()")
        finderViewModel.finderStatus.removeObservers(this)
        finderStatus.visibility = View.GONE
        // Sent while still bound. The binding itself stays until onStop.
        sendMessage(7, 0, 0)
        AppTracking.onDgDisabled()
    }

    private fun askLocationPermission() {
        Timber.d("askLocationPermission()")
        // When a rationale is needed, the permission request is made only after the user taps OK.
        // Dismissing the dialog another way makes no request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

            Timber.d("askLocationPermission(): must show rationale")
            AlertDialog.Builder(this)
                    .setTitle(R.string.explanation_location_permission_title)
                    .setMessage(R.string.explanation_location_permission)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        ActivityCompat.requestPermissions(this,
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                LOCATION_PERMISSION_REQUEST)
                    }
                    .create().show()

        } else {
            Timber.d("askLocationPermission(): no rational required")
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    LOCATION_PERMISSION_REQUEST)
        }
    }

    private fun askStoragePermission() {
        Timber.d("askStoragePermission()")
        // Same flow as the location request, but for storage with its own request code.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Timber.d("askStoragePermission(): must show rationale")
            AlertDialog.Builder(this)
                    .setTitle(R.string.explanation_external_storage_permission_title)
                    .setMessage(R.string.explanation_external_storage_permission)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        ActivityCompat.requestPermissions(this,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                STORAGE_PERMISSION_REQUEST)
                    }
                    .create().show()

        } else {
            Timber.d("askStoragePermission(): no rational required")
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    STORAGE_PERMISSION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        Timber.v("onRequestPermissionsResult()")
        // Results for any other request code are ignored.
        if (requestCode == STORAGE_PERMISSION_REQUEST) {
            handleStoragePermissionResult(grantResults)
        } else if (requestCode == LOCATION_PERMISSION_REQUEST) {
            handleLocationPermissionResult(grantResults)
        }
    }

    private fun handleStoragePermissionResult(grantResults: IntArray) {
        Timber.v("handleStoragePermissionResult()")
        // The chain moves on to location whatever grantResults contains.
        askLocationPermission()
    }

    private fun handleLocationPermissionResult(grantResults: IntArray) {
        Timber.v("handleLocationPermissionResult()")
        // connectToFinder runs whatever grantResults contains.
        connectToFinder()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // save
        outState.putBoolean("connecting", connecting)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // restore
        setConnecting(savedInstanceState.getBoolean("connecting"))
        super.onRestoreInstanceState(savedInstanceState)
    }

    private fun observeFinderStatus() {
        // The same observer object is reused, so calls from both onStart and onFinderEnabled do
        // not add a duplicate observer for this owner.
        finderViewModel.finderStatus.observe(this, finderStatusObserver)
    }

    override fun getActivityLayout(): Int {
        // Layout that the base drawer activity inflates. The finderStatus and finderSwitch views
        // in onCreate come from it.
        return R.layout.activity_finder_settings
    }

}
