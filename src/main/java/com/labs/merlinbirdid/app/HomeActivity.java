/*
 * Home screen activity that hosts a HomeFragment and sends Photo ID and Sound ID requests, from
 * button taps or launch extras, to bottom sheets or error dialogs. onCreate sets up the view
 * models and the Rx disposables, then starts a pack check. That check runs at most every fourteen
 * days and shows a dialog when a manifest pack reports an update once installed state is merged
 * in. onCreate also starts a location request that refreshes Sound ID coverage. onStart binds to
 * DownloadService and onStop unbinds it; while bound, a listener refreshes the fragment's Photo ID
 * button on Photo ID model download events. Finder connection state is observed only between
 * onResume and onPause.
 */
package com.labs.merlinbirdid.app;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity;
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase;
import com.labs.merlinbirdid.app.packs.v2.ui.PackStatus;
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;
import com.labs.merlinbirdid.app.packs.v2.ui.data.StatusDto;
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.ManifestViewModel;
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStatusViewModel;
import com.labs.merlinbirdid.app.shortcuts.AppShortcutsManager;
import com.labs.merlinbirdid.auth.UserData;
import com.labs.merlinbirdid.download.DownloadInfo;
import com.labs.merlinbirdid.download.DownloadService;
import com.labs.merlinbirdid.photoid.PhotoIdMainBottomSheet;
import com.labs.merlinbirdid.photoid.UpdatePhotoIdManifestWorker;
import com.labs.merlinbirdid.photoid.model.PhotoIdModelManager;
import com.labs.merlinbirdid.photoid.usecase.GetCachedPhotoIdManifestUseCase;
import com.labs.merlinbirdid.soundid.SoundIdActivity;
import com.labs.merlinbirdid.soundid.SoundIdMainBottomSheet;
import com.labs.merlinbirdid.soundid.SoundIdManagementViewModel;
import com.labs.merlinbirdid.soundid.UpdateSoundIdManifestWorker;
import com.labs.merlinbirdid.swarovski.dg.FinderViewModel;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus;
import com.vanniktech.rxpermission.Permission;
import com.vanniktech.rxpermission.RealRxPermission;

import edu.nornedor.birds.merlin.sound.soundid.install.SoundIdSystemState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.koin.androidx.viewmodel.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class HomeActivity extends BaseNavDrawerActivity
		implements HomeFragment.OnFragmentInteractionListener {

	/**
	 * Minimum number of whole days between pack manifest checks, compared in
	 * shouldCheckPackUpdates against a day count that is truncated down.
	 */
	private static final int DAYS_SINCE_LAST_PACK_UPDATE_CHECK = 14;  // Two weeks
	/**
	 * Boolean launch extras. onResume and displayPhotoIdBottomSheet set each one back to false on
	 * the activity's intent after acting, so a later resume does not repeat the request.
	 */
	public static final String EXTRA_SHOW_PHOTOID_BOTTOM_SHEET = "showBottomSheet";
	public static final String EXTRA_SHOW_PHOTOID_OPEN_CAMERA = "openCamera";
	public static final String EXTRA_SHOW_PHOTOID_OPEN_GALLERY = "openGallery";
	public static final String EXTRA_SHOW_SOUNDID_BOTTOM_SHEET = "showSoundIdBottomSheet";
	public static final String EXTRA_OPEN_MY_SOUND_LIBRARY = "openMySoundLibrary";

	/**
	 * Collects Rx subscriptions through doOnSubscribe so onDestroy can clear any that are still
	 * running.
	 */
	private CompositeDisposable mDisposables;
	/**
	 * Created in onCreate, returned by getContentFragment, and told to refresh its Photo ID button
	 * when relevant download events arrive.
	 */
	private HomeFragment mFragment;
	private final GetCachedPhotoIdManifestUseCase getCachedPhotoIdManifestUseCase = KoinJavaComponent.get(GetCachedPhotoIdManifestUseCase.class);
	private ManifestViewModel mManifestViewModel;
	private PackStatusViewModel mPackStatusViewModel;
	private FinderViewModel mFinderViewModel;
	private SoundIdManagementViewModel mSoundIdManagementViewModel;
	/**
	 * Last finder state seen by finderStatusObserver and passed to the plain Photo ID bottom
	 * sheet; it keeps its last value after onPause removes the observer.
	 */
	private boolean isFinderConnected = false;
	private final Observer<FinderConnectionStatus> finderStatusObserver = new Observer<FinderConnectionStatus>() {
		@Override
		public void onChanged(final FinderConnectionStatus finderConnectionStatus) {
			Timber.d("finderStatusObserver => onChanged(): %s", finderConnectionStatus);

			// A null status, or any status other than CONNECTED, counts as not connected.
			isFinderConnected = finderConnectionStatus != null && finderConnectionStatus.equals(FinderConnectionStatus.CONNECTED);
		}
	};

	// DownloadService...
	private DownloadService mDownloadService;
	/**
	 * True between onServiceConnected and either onServiceDisconnected or onStop; onStop checks it
	 * before removing the download listener.
	 */
	private boolean mIsBoundToDownloadService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mFragment = new HomeFragment();
		mDisposables = new CompositeDisposable();

		mPackStatusViewModel = ViewModelProviders.of(this).get(PackStatusViewModel.class);
		mManifestViewModel = ViewModelProviders.of(this).get(ManifestViewModel.class);
		mSoundIdManagementViewModel = ViewModelCompat.getViewModel(this, SoundIdManagementViewModel.class, null, null);

		AppShortcutsManager.getInstance().disableOldShortcuts();

		// Onboarding is started when the use case reports it has not yet been shown; this activity
		// still finishes creating itself underneath it.
		if (mustDisplayPackOnBoarding()) {
			goToPackOnBoardingScreen();
		}

		super.onCreate(savedInstanceState);

		setTitle(null);  // Do not set a title
		mFinderViewModel = ViewModelProviders.of(this).get(FinderViewModel.class);

		// Both calls run on every creation, including recreation; the pack check limits itself
		// through the stored check timestamp.
		observePackUpdates();
		updateSoundIdCoverage();
	}

	private void updateSoundIdCoverage() {
		// Asks for fine location; only a GRANTED result triggers a coverage update with a null
		// argument, and errors are only logged. The subscription goes into mDisposables so
		// onDestroy can clear it.
		RealRxPermission.getInstance(this)
				.request(Manifest.permission.ACCESS_FINE_LOCATION)
				.doOnSubscribe(mDisposables::add)
				.doOnError(Timber::i)
				.doOnSuccess(permission -> {
					if (permission.state() == Permission.State.GRANTED) {
						mSoundIdManagementViewModel.updateLocationCoverage(null);
					}
				})
				.subscribe();
	}

	private void observePackUpdates() {
		// Skipped when a launch extra asks for a bottom sheet or the sound library. The timestamp
		// is stored before any data arrives, so even a check that never completes waits another
		// fourteen days.
		if (!isShowPhotoIdBottomSheet() && !isShowSoundIdBottomSheet() && !isOpenMySoundLibrary() && shouldCheckPackUpdates()) {
			// Not redirecting and we need to check packs
			SharedPreferenceHelper.setPackManifestCheckDatetime(new Date().getTime());

			// Emits whenever either source emits; the observer below ignores the emitted list and
			// acts only once both sources hold a value.
			MediatorLiveData<List<PackDto>> manifestInstalledLiveData = new MediatorLiveData<>();

			// A null data field becomes an empty list, which still counts as a value, so the check
			// can finish on an empty manifest without notifying.
			LiveData<List<PackDto>> manifest = Transformations.map(mManifestViewModel.getManifest(), input -> input.data != null ? input.data : Collections.emptyList());
			// Installed statuses without an install date are dropped. Each remaining one becomes a
			// placeholder PackDto with only its id, INSTALLED status and install date filled in;
			// every other field is blank, zero or null.
			LiveData<List<PackDto>> installed = Transformations.map(mPackStatusViewModel.getInstalledPacksStatus(),
					input -> {
						List<PackDto> converted = new ArrayList<>();
						for (StatusDto status : input) {
							if (status.getDateInstalled() != null) {
								converted.add(new PackDto(status.getPackId(), "", PackStatus.INSTALLED, "", "", "", null,
										status.getDateInstalled(), null, 0, 0, "", "", "", 0L, 0L,
										null, null, "", Collections.emptySet()));
							}
						}
						return converted;
					});

			// postValue here only wakes the observer; the observer reads both sources through
			// getValue instead of using the posted list.
			manifestInstalledLiveData.addSource(manifest, manifestInstalledLiveData::postValue);
			manifestInstalledLiveData.addSource(installed, manifestInstalledLiveData::postValue);

			manifestInstalledLiveData.observe(this, packDtos -> {
				List<PackDto> manifestPacks = manifest.getValue();
				List<PackDto> installedPacks = installed.getValue();
				if (manifestPacks != null && installedPacks != null) {
					// Observers are removed as soon as both lists are present, so the merge and
					// the notification run at most once per creation.
					manifestInstalledLiveData.removeObservers(this);

					// Copies install date and status onto each manifest pack whose id matches an
					// installed one, changing those objects in place. Example: manifest pack "a"
					// and installed "a" with date D give pack "a" status INSTALLED and date D;
					// unmatched manifest packs keep their own values.
					for (PackDto pack : manifestPacks) {
						for (PackDto installedPack : installedPacks) {
							if (StringUtils.equals(pack.getId(), installedPack.getId())) {
								pack.setDateInstalled(installedPack.getDateInstalled());
								pack.setStatus(installedPack.getStatus());
							}
						}
					}

					// The first pack that reports an update triggers the dialog, so it is shown at
					// most once.
					for (PackDto manifestPack : manifestPacks) {
						if (manifestPack.isPackUpdate()) {
							notifyPackUpdateAvailable();
							break;  // Now we know we should notify there is an update and only need to do it once
						}
					}
				}
			});
		}
	}

	private boolean isShowPhotoIdBottomSheet() {
		return getIntent().getBooleanExtra(EXTRA_SHOW_PHOTOID_BOTTOM_SHEET, false);
	}

	private boolean isShowSoundIdBottomSheet() {
		return getIntent().getBooleanExtra(EXTRA_SHOW_SOUNDID_BOTTOM_SHEET, false);
	}

	private boolean isOpenMySoundLibrary() {
		return getIntent().getBooleanExtra(EXTRA_OPEN_MY_SOUND_LIBRARY, false);
	}

	private void observeFinderStatus() {
		Timber.d("observeFinderStatus()");
		mFinderViewModel.getFinderStatus().observe(this, finderStatusObserver);
	}

	@Override
	protected void onResume() {
		Timber.d("onResume()");
		super.onResume();

		// The finder is observed only when it is enabled and Photo ID is installed; otherwise
		// isFinderConnected keeps whatever value it already had.
		if (mFinderViewModel.getFinderEnabled() && PhotoIdModelManager.getInstance().isPhotoIdInstalled()) {
			observeFinderStatus();
		} else {
			Timber.d("onResume(): finder is not enabled or photo id is not installed");
		}

		// Handle a one-time launch request passed as an intent extra, then clear it
		if (isShowPhotoIdBottomSheet()) {
			// Only the first set flag, in the order photo, sound, library, is handled on each
			// resume; any other set flag stays true and is handled on a later resume.
			getIntent().putExtra(EXTRA_SHOW_PHOTOID_BOTTOM_SHEET, false);
			onPhotoIdClick();
		} else if (isShowSoundIdBottomSheet()) {
			getIntent().putExtra(EXTRA_SHOW_SOUNDID_BOTTOM_SHEET, false);
			onSoundIdClick();
		} else if (isOpenMySoundLibrary()) {
			getIntent().putExtra(EXTRA_OPEN_MY_SOUND_LIBRARY, false);
			openMySoundLibrary();
		}
	}

	@Override
	protected void onPause() {
		Timber.d("onPause()");
		// Pairs with observeFinderStatus in onResume, which adds the same observer again on the
		// next resume.
		mFinderViewModel.getFinderStatus().removeObservers(this);

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Timber.d("onDestroy()");
		if (mDisposables != null) {
			mDisposables.clear();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Timber.v("onBackPressed()");
		super.onBackPressed();
	}

	@Override
	protected boolean allowLifelistUpdate() {
		// Allow if the base class allows it or the local lifelist cache is stale
		return super.allowLifelistUpdate() || isLifelistCacheStale();
	}

	/**
	 * Returns whether the lifelist cache is stale.
	 */
	private boolean isLifelistCacheStale() {
		// Stale only for a signed-in user whose last refresh was at least 3600 seconds ago.
		// Example: a refresh 4,000,000 ms ago gives 4000 s, so the cache is stale; with no user
		// the result is always false.
		boolean isStale = false;

		UserData currentUser = getCurrentUser();
		if (currentUser != null) {
			long lastUpdated = SharedPreferenceHelper.getLifelistLastUpdated(getCurrentUser().getUsername());
			long secondsSinceLastRefresh = (System.currentTimeMillis() - lastUpdated) / 1000;

			if (secondsSinceLastRefresh >= 3600) {  // 1hr for cache to refresh
				isStale = true;
			}
		}

		return isStale;
	}

	private void notifyPackUpdateAvailable() {
		Timber.d("notifyPackUpdateAvailable()");
		// Posts the dialog to the UI thread. The positive button sets tab preference 0 and opens
		// PacksActivity; the negative button only closes the dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new MaterialDialog.Builder(HomeActivity.this)
						.content(R.string.bird_pack_updates_available)
						.positiveText(R.string.view_packs)
						.positiveColorRes(R.color.merlin_green)
						.negativeText(R.string.not_now)
						.negativeColorRes(R.color.grey)
						.onPositive((dialog, action) -> {
							mManifestViewModel.setTabPreference(0);
							openViewPacks();
						})
						.show();
			}
		});
	}

	private void openViewPacks() {
		startActivity(new Intent(this, PacksActivity.class));
	}

	/**
	 * Determines whether an app session should check for updates to the manifest.
	 *
	 * @return - true if we should check for updates, false otherwise
	 */
	private boolean shouldCheckPackUpdates() {
		Timber.d("shouldCheckPackUpdates()");
		final long mLastManifestCheckDate = SharedPreferenceHelper.getPackManifestCheckDatetime();
		Date lastCheckedOn = new Date(mLastManifestCheckDate);

		Date today = new Date();
		long difference = today.getTime() - lastCheckedOn.getTime();

		// 1000*60*60*24 = 86,400,000 ms per day, which fits in an int; the division truncates.
		// Example: 13.9 days gives 13, so no check; exactly 14 days gives 14, so a check.
		long days = difference / (1000 * 60 * 60 * 24);

		return days >= HomeActivity.DAYS_SINCE_LAST_PACK_UPDATE_CHECK;
	}

	private void goToPackOnBoardingScreen() {
		startActivity(new Intent(this, OnBoardingActivity.class));
	}

	private boolean mustDisplayPackOnBoarding() {
		// Onboarding is required exactly when the use case reports it has not been displayed.
		return !KoinJavaComponent.get(ShowOnBoardingUseCase.class).getAppOnBoardingAlreadyDisplayed();
	}

	////////////////////////////////////////////////////////////////////////////////
	//region // Fragment implementation
	@Override
	public Fragment getContentFragment() {
		return mFragment;
	}

	@Override
	public void onPhotoIdClick() {
		Timber.d("onPhotoIdClick()");
		// If we have no cached Photo ID manifest and the photo id is not installed, show message to user
		if (getCachedPhotoIdManifestUseCase.getCachedPhotoIdManifest() == null && !PhotoIdModelManager.getInstance().isPhotoIdInstalled()) {
			// The sheet opens when a cached manifest exists or Photo ID is installed. Otherwise a
			// background refresh is queued and an error dialog is shown, and the user must tap
			// again after the refresh.
			updatePhotoIdManifestCache();  // Force it to do the download in the background
			displayPhotoIdNoManifestError();
		} else {
			displayPhotoIdBottomSheet();
		}
	}

	private void updatePhotoIdManifestCache() {
		Timber.v("updatePhotoIdManifestCache");

		final OneTimeWorkRequest updatePhotoIdManifestWork = new OneTimeWorkRequest.Builder(UpdatePhotoIdManifestWorker.class).build();

		// REPLACE cancels any pending or running work with this unique name before enqueuing the
		// new request, so repeated taps leave a single refresh.
		WorkManager.getInstance(this).enqueueUniqueWork("updatePhotoIdManifestCache",
				ExistingWorkPolicy.REPLACE,
				updatePhotoIdManifestWork);
	}

	public void openMySoundLibrary() {
		Timber.v("openMySoundLibrary()");

		// System state is loaded on the io scheduler and handled on the main thread. If Sound ID
		// is installed, the library opens; otherwise the call falls back to onSoundIdClick, which
		// queries the state again and shows the sheet or an error.
		mSoundIdManagementViewModel.getSoundIdSystemState()
				.doOnSubscribe(mDisposables::add)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((systemState, throwable) -> {
					if (throwable != null) {
						Timber.e(throwable, "openMySoundLibrary()");
						displayGenericError();
					} else if (systemState.isInstalled()) {
						startActivity(SoundIdActivity.getSoundLibraryIntent(HomeActivity.this));
					} else {
						onSoundIdClick();
					}
				});
	}

	@Override
	public void onSoundIdClick() {
		Timber.v("onSoundIdClick()");

		mSoundIdManagementViewModel.getSoundIdSystemState()
				.doOnSubscribe(mDisposables::add)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((systemState, throwable) -> {
					if (throwable != null) {
						Timber.e(throwable, "onSoundIdClick()");
						displayGenericError();
					} else if (systemState.getManifest() == null && !systemState.isInstalled()) {
						updateSoundIdManifestCache();  // Force it to do the download in the background
						displaySoundIdNoManifestError();
					} else {
						displaySoundIdBottomSheet(systemState);
					}
				});

		// Runs straight away on every call, before the state arrives, including calls from
		// openMySoundLibrary and from launch extras.
		AppTracking.onTapSoundIdButton();
	}

	private void updateSoundIdManifestCache() {
		Timber.v("updateSoundIdManifestCache");

		final OneTimeWorkRequest updateSoundIdManifestWork = new OneTimeWorkRequest.Builder(UpdateSoundIdManifestWorker.class).build();

		// Same unique-work REPLACE pattern as the Photo ID refresh, under its own work name.
		WorkManager.getInstance(this).enqueueUniqueWork("updateSoundIdManifestCache",
				ExistingWorkPolicy.REPLACE,
				updateSoundIdManifestWork);
	}

	private void displaySoundIdNoManifestError() {
		new MaterialAlertDialogBuilder(this)
				.setMessage(R.string.sound_id_missing_manifest_error)
				.setPositiveButton(R.string.ok, (di, i) -> di.dismiss())
				.show();
	}

	private void displayPhotoIdNoManifestError() {
		new MaterialAlertDialogBuilder(this)
				.setMessage(R.string.photo_id_missing_manifest_error)
				.setPositiveButton(R.string.ok, (di, i) -> di.dismiss())
				.show();
	}

	private void displayGenericError() {
		new MaterialAlertDialogBuilder(this)
				.setMessage(R.string.generic_error)
				.setPositiveButton(R.string.ok, (di, i) -> di.dismiss())
				.show();
	}

	private void displaySoundIdBottomSheet(SoundIdSystemState soundIdSystemState) {
		SoundIdMainBottomSheet soundIdMainBottomSheet = SoundIdMainBottomSheet.newInstance(soundIdSystemState);
		soundIdMainBottomSheet.show(getSupportFragmentManager(), SoundIdMainBottomSheet.getTAG());
	}

	private void displayPhotoIdBottomSheet() {
		// Extract value if we have been launched with a request to open the camera or gallery
		boolean openCamera = getIntent().getBooleanExtra(EXTRA_SHOW_PHOTOID_OPEN_CAMERA, false);
		boolean openGallery = getIntent().getBooleanExtra(EXTRA_SHOW_PHOTOID_OPEN_GALLERY, false);

		// Camera takes priority over gallery; when neither flag is set, the plain sheet receives
		// the current finder connection state.
		PhotoIdMainBottomSheet photoIdMainBottomSheet = openCamera ? PhotoIdMainBottomSheet.newInstanceOpenCamera() :
				openGallery ? PhotoIdMainBottomSheet.newInstanceOpenGallery() :
						PhotoIdMainBottomSheet.newInstance(isFinderConnected);

		// Reset flags to prevent re-opening camera or gallery after dismissing the bottomSheet and tapping the button again
		getIntent().putExtra(EXTRA_SHOW_PHOTOID_OPEN_CAMERA, false);
		// Both flags are reset even if only one was used, so a later button tap opens the plain
		// sheet.
		getIntent().putExtra(EXTRA_SHOW_PHOTOID_OPEN_GALLERY, false);
		photoIdMainBottomSheet.show(getSupportFragmentManager(), PhotoIdMainBottomSheet.getTAG());
	}

	/**
	 * Builds an intent that makes onResume open the Sound ID bottom sheet once.
	 */
	public static Intent getIntentSoundIdBottomSheet(Context context) {
		return new Intent(context, HomeActivity.class)
				.putExtra(HomeActivity.EXTRA_SHOW_SOUNDID_BOTTOM_SHEET, true);
	}
	//endregion

	// DownloadService...
	private ServiceConnection mDownloadServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			Timber.d("onServiceConnected(): bound to DownloadService");
			mIsBoundToDownloadService= true;
			// The cast assumes the service returns its LocalBinder. The listener is added only
			// after this asynchronous callback, so events before the connection are not seen.
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) iBinder;
			mDownloadService = binder.getService();
			if (mPhotoIdDownloadListener != null) {
				Timber.d("onServiceConnected(): adding taxonomyListener");
				mDownloadService.addListener(mPhotoIdDownloadListener);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Timber.d("onServiceDisconnected(): disconnected from DownloadService");
			// Only the flag is cleared here; the listener is not added again until the next
			// onServiceConnected.
			mIsBoundToDownloadService = false;
		}
	};

	/**
	 * Download listener that notifies the fragment about Photo ID model download actions.
	 */
	private DownloadService.DownloadListener mPhotoIdDownloadListener =
			new DownloadService.DownloadListener() {
				// Start and progress events are ignored; only cancelled, completed, error and
				// waiting events refresh the fragment's button.
				@Override
				public void onDownloadStarted(DownloadInfo downloadInfo) {}

				@Override
				public void onDownloadCancelled(DownloadInfo downloadInfo) {
					notifyDownload(downloadInfo);
				}

				@Override
				public void onDownloadCompleted(DownloadInfo downloadInfo) {
					notifyDownload(downloadInfo);
				}

				@Override
				public void onDownloadError(DownloadInfo downloadInfo) {
					notifyDownload(downloadInfo);
				}

				@Override
				public void onDownloadProgress(DownloadInfo downloadInfo) {}

				@Override
				public void onDownloadWaiting(DownloadInfo downloadInfo) {
					notifyDownload(downloadInfo);
				}
			};

	private void notifyDownload(DownloadInfo downloadInfo) {
		// Events for files that are not Photo ID models are ignored; the fragment is skipped if it
		// is null.
		if (isPhotoIdDownload(downloadInfo)) {
			if (mFragment != null) {
				mFragment.updatePhotoIdButton();
			}
		}
	}

	private boolean isPhotoIdDownload(DownloadInfo downloadInfo) {
		// Decides from the downloaded file alone, using PhotoIdModelManager's check.
		return PhotoIdModelManager.isPhotoIdModel(downloadInfo.getFile());
	}

	private void bindToDownloadService() {
		Timber.d("bindToDownloadService()");
		Intent service = new Intent(this, DownloadService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the connection result arrives
		// later through mDownloadServiceConnection.
		bindService(service, mDownloadServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onStart() {
		Timber.d("onStart()");
		super.onStart();

		bindToDownloadService();

		AppTracking.onViewHomeScreen();
	}

	@Override
	protected void onStop() {
		Timber.d("onStop()");

		// The listener is removed only while bound, but unbindService is still called and the flag
		// is reset on every stop.
		if (mIsBoundToDownloadService && mPhotoIdDownloadListener != null) {
			mDownloadService.removeListener(mPhotoIdDownloadListener);
		}

		unbindService(mDownloadServiceConnection);
		mIsBoundToDownloadService = false;

		super.onStop();
	}

	private void grantWriteUriPermission(Intent intent, Uri imageUri) {
		// Grant URI read and write permission
		List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		// Grants read and write access to the URI for every package that has an activity matching
		// the intent under MATCH_DEFAULT_ONLY; an empty match list grants nothing.
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			grantUriPermission(packageName, imageUri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
	}
}
