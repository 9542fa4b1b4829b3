/*
 * Drives a bottom bar for a BottomNavBarSupport host that must also be an AppCompatActivity. On
 * resume it detaches its listeners, selects and shows or hides the host's tab, then attaches them
 * again. Taps on other tabs start that screen with no animation and then log a tracking event. The
 * life-list tab also looks up the current user on an io thread to log a username, and reselects go
 * to the host.
 */
package edu.nornedor.birds.merlin.nav

import android.content.Intent
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory

import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import io.reactivex.Maybe
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class BottomNavHelper2(private val host: BottomNavBarSupport) :
    NavigationBarView.OnItemSelectedListener,
    NavigationBarView.OnItemReselectedListener,
    DefaultLifecycleObserver {

    /**
     * The cast throws if the host is not an AppCompatActivity. This block runs on first access,
     * which is the first tab tap that builds an intent, so the observer that disposes the user
     * lookup at destroy is added then, not at construction.
     */
    private val activity: AppCompatActivity by lazy {
        val appCompatActivity = host as AppCompatActivity
        // dispose the pending user lookup when the host activity is destroyed
        appCompatActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                userNameDisposable?.dispose()
            }
        })
        appCompatActivity
    }
    /**
     * Looked up once, at the first resume, and cached; a null view makes every bar update below a
     * no-op.
     */
    private val bottomNavView: BottomNavigationView? by lazy { host.getBottomNavView() }

    //region DefaultLifecycleObserver

    override fun onResume(owner: LifecycleOwner) {
        // Listeners come off before selectedItemId is set, because setting it goes through the
        // bar's normal selection path and would otherwise call back into onNavigationItemSelected.
        removeBottomNavListeners()
        val myBottomNavItemId = host.getMyBottomNavItemId()
        // With the default -1 id, the bar's selection and visibility are left as they were.
        if (myBottomNavItemId != BottomNavBarSupport.UNDEFINED_NAV_ITEM_ID) {
            bottomNavView?.apply {
                selectedItemId = myBottomNavItemId
                visibility = if (host.isShowBottomNavBar()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        setBottomNavListeners()
    }

    private fun removeBottomNavListeners() {
        bottomNavView?.apply {
            setOnItemSelectedListener(null)
            setOnItemReselectedListener(null)
        }
    }

    private fun setBottomNavListeners() {
        bottomNavView?.apply {
            setOnItemSelectedListener(this@BottomNavHelper2)
            setOnItemReselectedListener(this@BottomNavHelper2)
        }
    }

    //endregion

    //region NavigationBarView.OnItemSelectedListener

    private val getCurrentUserNameUseCase: GetCurrentUserUseCase by KoinJavaComponent.inject(
        GetCurrentUserUseCase::class.java
    )
    private var userNameDisposable: Disposable? = null

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Matched first, so tapping the host's own tab returns true and launches nothing.
            host.getMyBottomNavItemId() -> {
                // don't re-open the activity that is already on screen
                true
            }
            R.id.navigation_identify -> {
                val intent = IntentFactory.getIdentifyIntent(activity)
                val v = navigate(intent)
                // Each tracking event fires after startActivity returns, once per tap.
                AppTracking.onViewHomeScreen()
                v
            }
            R.id.navigation_explore -> {
                val intent = IntentFactory.getExploreBirdsIntent(activity)
                val v = navigate(intent)
                AppTracking.onTapExploreBirds()
                v
            }
            R.id.navigation_lifelist -> {
                val intent = IntentFactory.getViewLifeListIntent(activity)
                val v = navigate(intent)
                // Starts the user lookup without waiting for it; navigate's result is returned at
                // once.
                onLifelistClick()
                v
            }
            R.id.navigation_settings -> {
                val intent = IntentFactory.getSettingsIntent(activity)
                val v = navigate(intent)
                AppTracking.onSettingsTabTapped()
                v
            }
            else -> {
                false
            }
        }
    }

    private fun onLifelistClick() {
        // Disposing the earlier lookup keeps at most one in flight. With no user, the default
        // UserData still leads to a logged view. There is no observeOn, so the tracking call is
        // not moved back to the main thread, and errors are only logged.
        userNameDisposable?.dispose()
        val disposable = getCurrentUserNameUseCase
            .getCurrentUser()
            .switchIfEmpty(Maybe.just(UserData())) // Non-logged in users get a default UserData
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { Timber.w(it) },
                onSuccess = {
                    AppTracking.onViewLifeList(it.username)
                }
            )
        // Kept so the next tap or the host's destroy can cancel it.
        userNameDisposable = disposable
    }

    //endregion

    //region NavigationBarView.OnItemReselectedListener

    override fun onNavigationItemReselected(item: MenuItem) {
        Timber.v("onNavigationItemReselected()")
        // Hosts that keep the interface's empty default make reselecting a no-op.
        host.onNavigationItemReselected(item)
    }

    //endregion

    private fun navigate(intent: Intent): Boolean {
        activity.startActivity(intent)
        // disable android activity open/close animations
        activity.overridePendingTransition(0, 0)
        // True lets the bar show the tapped item as selected.
        return true
    }
}
