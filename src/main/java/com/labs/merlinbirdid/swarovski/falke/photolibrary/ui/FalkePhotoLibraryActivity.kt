package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.labs.merlinbirdid.app.FalkePhotoLibraryNavGraphDirections
import com.labs.merlinbirdid.app.R
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import timber.log.Timber

/**
 * Host of the binocular's photo library (falke_photo_library_nav_graph): the library, and the photo ID
 * results of one of its photos. Started with a library item, it opens that item's results directly.
 */
class FalkePhotoLibraryActivity : AppCompatActivity() {

  private lateinit var navController: NavController

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_falke_photo_library)

    val navHostFragment =
      supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    navController = navHostFragment.navController

    findViewById<Toolbar>(R.id.toolbar)?.run {
      setSupportActionBar(this)
      supportActionBar?.let {
        it.setHomeAsUpIndicator(R.drawable.lichen_ic_arrow_left)
        it.setHomeButtonEnabled(true)
        it.setDisplayHomeAsUpEnabled(true)
      }
    }

    // Only on first creation: after a configuration change the nav host restores its back stack.
    if (savedInstanceState == null) {
      photoLibraryItem()?.let { item ->
        Timber.v("onCreate(): showing results of $item")
        navController.navigate(FalkePhotoLibraryNavGraphDirections.actionShowResults(item))
      }
    }
  }

  private fun photoLibraryItem(): PhotoLibraryItem? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra(EXTRA_PHOTO_LIBRARY_ITEM, PhotoLibraryItem::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent.getParcelableExtra(EXTRA_PHOTO_LIBRARY_ITEM)
    }

  override fun onSupportNavigateUp(): Boolean {
    // Up leaves the activity once the library itself is showing.
    if (!navController.navigateUp()) finish()
    return true
  }

  companion object {
    private const val EXTRA_PHOTO_LIBRARY_ITEM = "photoLibraryItem"

    @JvmStatic
    fun getIntent(context: Context): Intent = Intent(context, FalkePhotoLibraryActivity::class.java)

    @JvmStatic
    fun getIntentPhotoLibraryItem(context: Context, item: PhotoLibraryItem): Intent =
      getIntent(context).putExtra(EXTRA_PHOTO_LIBRARY_ITEM, item)
  }
}
