/*
 * Provides a base activity whose fixed layout holds a content container and a bottom navigation
 * bar, with each subclass supplying its own screen layout. A BottomNavHelper2 created for this
 * activity watches its lifecycle and brings the bar's selection and listeners back into step on
 * each resume.
 */
package edu.nornedor.birds.merlin.nav

import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.labs.merlinbirdid.app.R

abstract class BaseBottomNavBarActivity : AppCompatActivity(R.layout.base_bottom_nav_bar_activity),
    BottomNavBarSupport {

    abstract fun getLayout(): Int

    private val navBarHelper: BottomNavHelper2 by lazy { BottomNavHelper2(this) }

    private fun getContentContainer(): ViewGroup {
        return findViewById<ViewGroup>(R.id.content)
    }

    protected fun hideToolbar() = supportActionBar?.hide()
    protected fun showToolbar() = supportActionBar?.show()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLayout must return a layout resource id; passing true adds the inflated views
        // straight into R.id.content.
        layoutInflater.inflate(getLayout(), getContentContainer(), true)
        lifecycle.addObserver(navBarHelper)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(navBarHelper)
    }

    override fun getBottomNavView(): BottomNavigationView {
        return findViewById<BottomNavigationView>(R.id.bottom_nav_view)
    }
}
