/*
 * Wraps each screen in one shared layout with a toolbar, a bottom navigation bar and a content
 * container. The container is filled either with a fragment the subclass supplies or with the
 * subclass's own layout. Subclasses steer the layout, the selected bottom tab and the lifelist
 * refresh through overridable hooks. Once an auth token is available it can enqueue a unique
 * background job that refreshes the user's lifelist. A lifelist ViewModel's count is observed and
 * written into a drawer text view when a subclass provides one, and account menu items lead to a
 * logout confirmation or an external account page.
 */
package com.labs.merlinbirdid.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.abdularis.civ.AvatarImageView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.labs.merlinbirdid.app.viewmodel.LifelistViewModel;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.service.LifelistUpdateRxWorker;
import com.labs.merlinbirdid.util.CreateAccountHelper;

import edu.nornedor.birds.merlin.home.IdentifyActivity;
import edu.nornedor.birds.merlin.nav.BottomNavHelper;

import io.reactivex.disposables.CompositeDisposable;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public abstract class BaseNavDrawerActivity extends AuthSupportBaseActivity implements NavigationView.OnNavigationItemSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  /**
   * Container inside activity_base that receives either the content fragment or the inflated child
   * layout.
   */
  protected final int CONTENT_CONTAINER_ID = R.id.activity_content;
  protected final int UNDEFINED_NAV_ITEM_ID = -1;
  protected LifelistViewModel mLifelistViewModel;
  protected View mFullView;
  protected Toolbar mToolbar;
  /**
   * Never assigned in this class, so setLifelistCountInNavDrawer does nothing unless a subclass
   * sets it.
   */
  protected TextView mLifelistCountTextView;
  private boolean mShowingAccountsMenu;
  private AvatarImageView mAvatar;
  private TextView mTvCurrentUsername;
  private BottomNavHelper navHelper;
  /**
   * Cleared in onDestroy, so any subscription added here lives no longer than the activity.
   */
  private final CompositeDisposable _disposables = new CompositeDisposable();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // ViewModel
    mLifelistViewModel = ViewModelProviders.of(this).get(LifelistViewModel.class);

    // Inflated with no parent so it can become the whole content view. It must exist before
    // onCreateBottomNavHelper, which looks up the nav view inside it.
    mFullView = getLayoutInflater().inflate(R.layout.activity_base, null);
    onCreateBottomNavHelper();

    ViewGroup contentView = mFullView.findViewById(CONTENT_CONTAINER_ID);
    // A non-null fragment wins; otherwise getActivityLayout() is inflated into the container, so a
    // subclass is expected to override one of the two.
    Fragment fragment = getContentFragment();

    if (fragment != null) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.replace(CONTENT_CONTAINER_ID, fragment).commit();
    } else {
      // Inflate child activity layout.
      getLayoutInflater().inflate(getActivityLayout(), contentView, true);
    }
    setContentView(mFullView);
    setupToolbar(mFullView);

    // With this activity as lifecycle owner, count updates are delivered only while the activity
    // is active, and the observer is removed on destroy.
    mLifelistViewModel.getLifelistCount().observe(this, mLifelistCountObserver);
  }

  @Override
  protected void onResume() {
    Timber.d("onResume()");
    super.onResume();
    // Runs on every resume so the highlighted bottom tab and the bar's visibility match this
    // activity again.
    onResumeBottomNavView();
  }

  @Override
  protected void onAuthTokenAvailable() {
    Timber.v("onAuthTokenAvailable()");
    super.onAuthTokenAvailable();
    // Only enqueues the refresh when the subclass hook allows it; by default that depends on
    // isSigningIn().
    if (allowLifelistUpdate()) {
      startUpdateLifelistWorker();
    }
  }

  /**
   * Whether the user's lifelist is fetched automatically once an auth token is available.
   * By default only while signing in; subclasses may override this result.
   */
  protected boolean allowLifelistUpdate() {
    return isSigningIn();
  }

  @Override
  protected void onCurrentUserChanged() {
    // Always use the current auth token!
    mLifelistViewModel.updateCredentials(getCurrentUserName(), getCurrentUserAuthToken());
    onDrawerLayoutReady();
    super.onCurrentUserChanged();
  }

  private void setupToolbar(View view) {
    mToolbar = view.findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);

    mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_text));
    mToolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.secondary_text));
  }

  protected void onDrawerLayoutReady() {
    // Hook for subclasses; nothing needed here.
  }

  // set the lifelist count on the drawer menu
  protected void setLifelistCountInNavDrawer(String lifeListCount) {
    Timber.d("setLifelistCountInNavDrawer()");
    if (mLifelistCountTextView != null) {
      Timber.v("setLifelistCountInNavDrawer(): setting count to %s", lifeListCount);
      mLifelistCountTextView.setText(lifeListCount);
      mLifelistCountTextView.postInvalidate();
    }
  }

  protected void displayAlertLoginUnavailable() {
    CreateAccountHelper.INSTANCE.displayAlertLoginUnavailable(this);
  }

  // Show the user's initial when signed in, otherwise the default image.
  private void updateAvatar() {
    if (mAvatar != null) {
      // A user with a non-blank username gets state 1 with the first letter capitalized, e.g.
      // "robin" shows "R". A null user or a blank name falls back to state 2 with the image
      // background.
      if (getCurrentUser() != null && StringUtils.isNotBlank(getCurrentUser().getUsername())) {
        Timber.d("updateAvatar(): mCurrentUser = %s", getCurrentUser());
        mAvatar.setState(1);
        mAvatar.setText(StringUtils.capitalize(StringUtils.left(getCurrentUser().getUsername(), 1)));
        mAvatar.setAvatarBackgroundColor(ContextCompat.getColor(this, R.color.avatar_text_background));
      } else {
        mAvatar.setState(2);
        mAvatar.setAvatarBackgroundColor(ContextCompat.getColor(this, R.color.avatar_image_background));
      }
    }
  }

  private void setUsernameArrowDown() {
    if (mTvCurrentUsername != null) {
      Timber.d("setUsernameArrowDown()");
      if (getCurrentUser() == null) {
        // With no signed-in user the drop-down arrow is removed entirely.
        mTvCurrentUsername.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      } else {
        mTvCurrentUsername.setCompoundDrawablesWithIntrinsicBounds(null, null,
          ContextCompat.getDrawable(this, R.drawable.ic_arrow_drop_down), null);
      }
    }
  }

  private void setUsernameArrowUp() {
    if (mTvCurrentUsername != null) {
      Timber.d("setUsernameArrowUp()");
      mTvCurrentUsername.setCompoundDrawablesWithIntrinsicBounds(null, null,
        ContextCompat.getDrawable(this, R.drawable.ic_arrow_drop_up), null);
    }
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    handleAccountMenuItemSelected(item);
    // Always reports the selection as handled, even when neither account item matched.
    return true;
  }

  private boolean handleAccountMenuItemSelected(MenuItem item) {
    // Items are matched by their localized title text rather than by menu id; StringUtils.equals
    // tolerates a null title.
    if (StringUtils.equals(item.getTitle(), getString(R.string.sign_out))) {
      Timber.d("handleAccountMenuItemSelected(): logout selected");
      displayLogoutDialog();
      return true;
    }

    if (StringUtils.equals(item.getTitle(), getString(R.string.menu_item_view_account))) {
      Timber.d("handleAccountMenuItemSelected(): view account selected");
      openViewAccount();
      return true;
    }

    return false;
  }

  private void openViewAccount() {
    // The app locale goes into the query string so the account page opens in the app's language;
    // any app handling ACTION_VIEW for that URI opens it.
    String accountUrl = String.format("https://accounts.example/cassso/account/edit?service=merlinbirdid&locale=%s", LanguageManager.getAppLocaleString());
    Intent accountIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(accountUrl));
    startActivity(accountIntent);
  }

  private void displayLogoutDialog() {
    Timber.d("displayLogoutDialog()");
    // The checkbox starts unchecked, and its state when Yes is pressed is passed to logout as
    // isRemoveAccount. Choosing No does nothing.
    new MaterialDialog.Builder(this)
        .title(getString(R.string.logout_confirmation_title, getCurrentUserName()))
        .content(R.string.logout_confirmation)
        .positiveText(R.string.yes)
        .positiveColorRes(R.color.merlin_green)
        .negativeText(R.string.no)
        .negativeColorRes(R.color.grey_text)
        .onNegative((dialog, which) -> onLogoutDeclined())
        .checkBoxPromptRes(R.string.logout_remove_account, false, null)
        .widgetColorRes(R.color.merlin_green)
        .onPositive((dialog, which) -> onLogoutAccepted(dialog.isPromptCheckBoxChecked()))
        .positiveColorRes(R.color.merlin_green)
        .btnStackedGravity(GravityEnum.CENTER)
        .show();
  }

  private void onLogoutAccepted(boolean isRemoveAccount) {
    logout(isRemoveAccount);
  }

  private void onLogoutDeclined() {
    // no op
  }

  @Override
  protected String getNextActivityAfterLogin() {
    // Default next activity post-sign-in. Activities can override this if they prefer.
    return IdentifyActivity.class.getName();
  }

  @Override
  protected void onDestroy() {
    // clear() disposes the current subscriptions but leaves the container reusable.
    _disposables.clear();
    super.onDestroy();
  }

  protected void hideSoftKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  protected int getActivityLayout() {
    // 0 is not a layout resource, so subclasses that return no content fragment must override
    // this.
    return 0;
  }

  protected Fragment getContentFragment() {
    return null;
  }

  public int getMyBottomNavItemId() {
    // Any value of 0 or less, like this default -1, leaves the bottom tab selection unchanged on
    // resume.
    return -1;
  }

  @SuppressWarnings("WeakerAccess")
  protected boolean isBottomNavBarActivity() {
    // Returning false hides the bottom bar (GONE) on each resume.
    return true;
  }

  private int getBottomNavViewVisibility() {
    return isBottomNavBarActivity() ? View.VISIBLE : View.GONE;
  }

  protected BottomNavigationView getBottomNavView() {
    // Looks inside mFullView, so it can only be called after onCreate has inflated it.
    return mFullView.findViewById(R.id.bottom_nav_view);
  }

  protected void onResumeBottomNavView() {
    BottomNavigationView navView = getBottomNavView();

    // Ids of 0 or less are skipped, so the default -1 never changes the selection.
    if (navView != null && getMyBottomNavItemId() > 0) {
      navView.setSelectedItemId(getMyBottomNavItemId());
    }

    if (navView != null) {
      navView.setVisibility(getBottomNavViewVisibility());
    }
  }

  private void onCreateBottomNavHelper() {
    // One helper handles both first selection and reselection of bottom tabs.
    navHelper = new BottomNavHelper(this);
    BottomNavigationView bottomNavigationView = getBottomNavView();
    bottomNavigationView.setOnItemSelectedListener(navHelper);
    bottomNavigationView.setOnItemReselectedListener(navHelper);
  }

  @SuppressWarnings("CheckResult")
  protected void startUpdateLifelistWorker() {
    Timber.d("startUpdateLifelistWorker()");
    internalStartLifelistWorker();
  }

  private void internalStartLifelistWorker() {
    Timber.d("internalStartLifelistWorker()");

    // Without a current user nothing is enqueued.
    if (getCurrentUser() != null) {
      String authToken = getCurrentUser().getAuthToken();
      String username = getCurrentUser().getUsername();
      Data inputData = new Data.Builder().putString("username", username)
        .putString("authToken", authToken).build();
      OneTimeWorkRequest lifelistUpdateWorker = new OneTimeWorkRequest.Builder(LifelistUpdateRxWorker.class)
        .setInputData(inputData).build();
      Timber.d("startUpdateLifelistWorker(): enqueueing lifelist update");
      // Under the unique name with KEEP, a request is dropped while an earlier "updateLifelist"
      // job is still pending or running, so repeated token callbacks do not stack workers. The
      // worker gets the username and authToken keys from its input Data.
      WorkManager.getInstance(this).beginUniqueWork("updateLifelist", ExistingWorkPolicy.KEEP, lifelistUpdateWorker).enqueue();
    }
  }

  // region observers

  private final Observer<Integer> mLifelistCountObserver = lifelistCount -> {
    Timber.d("observeLifelistCount.onChanged(): %d", (lifelistCount != null) ? lifelistCount : -1);
    String strLifelistCount = "";
    // Null or zero counts clear the text instead of showing 0, e.g. 0 gives "" and 42 gives "42".
    if (lifelistCount != null && lifelistCount > 0) {
      strLifelistCount = String.valueOf(lifelistCount);
    }
    setLifelistCountInNavDrawer(strLifelistCount);
  };

  // endregion
}
