/*
 * Runs the settings screen and reacts to a change of the common-name language preference by asking
 * whether to download that language's taxonomy, then runs the download as unique WorkManager work
 * behind a progress dialog. mOriginalLocale holds the last language known to be in place.
 * Declining the download, a pack install in progress, or a failed update each write that locale
 * back to the preference, while a successful update makes the new locale the original. The
 * preference listener is registered only between onResume and onPause and is dropped around each
 * programmatic write. Ten quick taps on the toolbar rebuild the settings list with hidden entries.
 */
package com.labs.merlinbirdid.app.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.labs.merlinbirdid.app.BaseNavDrawerActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.service.RxTaxonomyUpdateWorker;
import com.labs.merlinbirdid.service.packs.PackInstallStateManager;
import com.labs.merlinbirdid.util.CommonNamePrefUtil;
import com.labs.merlinbirdid.util.DialogUtils;
import com.labs.merlinbirdid.util.Utilities;

import java.util.List;

import timber.log.Timber;

public class SettingsActivity extends BaseNavDrawerActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Start time of the current toolbar tap burst; zero means no burst is being counted.
	 */
	private long mStartTimeCounting;
	private int mClickCount;
	/**
	 * Passed to SettingsFragment as the hidden argument; once set to true, nothing in this class
	 * sets it back.
	 */
	private boolean mHiddenPrefEnabled;
	/**
	 * Created only when an update starts or is resumed; whether it is showing is what
	 * onSaveInstanceState records as an update in progress.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Locale to restore when a language change is refused or fails.
	 */
	private String mOriginalLocale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without saved state the current preference is taken as the original. After recreation
		// the saved value wins, because the preference may already hold an unconfirmed new
		// language.
		mOriginalLocale = getCurrentPrefLocale();
		if (savedInstanceState != null && savedInstanceState.getString("originalLocale") != null) {
			mOriginalLocale = savedInstanceState.getString("originalLocale");
		}
		setTitle(getResources().getString(R.string.preferences_title));

		setupHiddenPreferencesListener();
		// If the activity was recreated mid-update, the dialog is rebuilt and reattached to the
		// running work.
		if (savedInstanceState != null && savedInstanceState.getBoolean("taxonomyUpdating")) {
			resumeTaxonomyUpdateProgress();
		}
	}

	private void resumeTaxonomyUpdateProgress() {
		mProgressDialog = DialogUtils.makeIndeterminateProgressDialog(this, getString(R.string.taxonomy_update_progress_title), null);
		mProgressDialog.setMessage(getString(R.string.taxonomy_update_in_progress));
		mProgressDialog.show();
		final Observer<WorkInfo> observer = createTaxonomyWorkObserver();
		// After recreation the request ID from createTaxonomyUpdateWork is no longer held, so the
		// work is looked up again by its unique name.
		final LiveData<List<WorkInfo>> workInfos = WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("updateTaxonomyAndGroups");
		workInfos.observe(this, new Observer<List<WorkInfo>>() {
			@Override
			public void onChanged(List<WorkInfo> infos) {
				if (infos != null && !infos.isEmpty()) {
					if (infos.get(0).getState().isFinished()) {
						// Removing the list observer once the first work item has finished stops
						// further callbacks. The finished state is still forwarded on the next
						// line, so the dialog closes and the success or failure path runs.
						workInfos.removeObserver(this);
					}
					observer.onChanged(infos.get(0));
				}
			}
		});
	}

	private void setupHiddenPreferencesListener() {
		Timber.d("setupHiddenPreferencesListener(): mClickCount = %d", mClickCount);
		if (mToolbar != null) {
			mToolbar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long currentTimeMillis = System.currentTimeMillis();

					// The five-second window counts from the first tap of the burst, not the last.
					// Example: a tap at 0 s and nine more by 4.9 s reach ten and enable the hidden
					// entries, while a tap at 5.1 s instead starts a new burst with a count of
					// one.
					if (mStartTimeCounting == 0 || currentTimeMillis - mStartTimeCounting > 5000) {
						// In case it's the first time or more than 5 seconds passed,
						// reinitialize the tracker and counting
						mStartTimeCounting = currentTimeMillis;
						mClickCount = 1;
					} else {
						mClickCount++;
					}

					// Counters are reset so another ten taps run the check again, though
					// enableHiddenPreferences does nothing after the first time.
					if (mClickCount == 10) {
						mStartTimeCounting = 0;
						mClickCount = 0;
						enableHiddenPreferences();
					}
				}
			});
		}
	}

	private String getCurrentPrefLocale() {
		// Falls back to en_US when the preference has never been set.
		return Utilities.getPrefs(this).getString(getString(R.string.preference_taxonomy_language), "en_US");
	}

	@Override
	protected Fragment getContentFragment() {
		Fragment settingsFragment = new SettingsFragment();
		Bundle args = new Bundle();
		args.putBoolean("hidden", mHiddenPrefEnabled);
		settingsFragment.setArguments(args);
		return settingsFragment;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Timber.d("onSharedPreferenceChanged(): key = %s", key);
		// A language change leads either to the pack alert or to the download prompt; the test
		// server key only shows a warning and keeps the new value.
		if (TextUtils.equals(key, getString(R.string.preference_taxonomy_language))) {
			Timber.d("onSharedPreferenceChanged(): taxonomy language change");
			checkPacksBeingInstalled();
		} else if (TextUtils.equals(key, getString(R.string.preference_packs_from_test_server))) {
			displayServerPrefWarning();
		}
	}

	private void displayServerPrefWarning() {
		new MaterialDialog.Builder(this)
				.title(R.string.warning)
				.content("Don't change this setting if there are any packs or photo id models currently being downloaded - wait until they finish before changing this setting.\nYou may have to restart the app for this setting to become effective.")
				.positiveText(R.string.ok).show();
	}

	private void checkPacksBeingInstalled() {
		Timber.d("checkPacksBeingInstalled()");
		// A language change is not allowed while packs are installing, so the alert only offers to
		// revert. The name shown in the prompt comes from the newly saved locale, not from
		// mOriginalLocale.
		if (PackInstallStateManager.getInstance().isAnyPackBeingInstalled()) {
			displayPackAlert();
		} else {
			promptLanguageDownload(CommonNamePrefUtil.getLangName(getCurrentPrefLocale()));
		}
	}

	private void setLocalePreference(String locale) {
		// The listener is dropped around the write so the revert does not fire
		// onSharedPreferenceChanged and reopen the language prompt; it is added back afterwards.
		unregisterPrefChangeListener();
		Utilities.getPrefs(this).edit().putString(getString(R.string.preference_taxonomy_language), locale).apply();
		updateLocalePrefSummary();
		registerPrefChangeListener();
	}

	private Fragment getSettingsFragment() {
		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		if (fragmentList != null) {
			for (Fragment frag : fragmentList) {
				// Only a visible SettingsFragment is returned; with none, null comes back and
				// callers skip the summary update.
				if (frag != null && frag instanceof SettingsFragment && frag.isVisible())
					return frag;
			}
		}
		return null;
	}

	private void updateLocalePrefSummary() {
		Timber.d("updateLocalePrefSummary()");
		Fragment fragment = getSettingsFragment();
		if (fragment != null) {
			String locale = getCurrentPrefLocale();
			String langName = CommonNamePrefUtil.getLangName(locale);
			Timber.d("updateLocalePrefSummary(): locale = %s - name = %s", locale, langName);
			((SettingsFragment) fragment).updateCommonNameLanguageDisplay(langName, locale);
		}
	}

	private void displayPackAlert() {

		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//user has clicked "ok", revert the locale to the original one
				Timber.d("onClick(): reverting the locale to %s", mOriginalLocale);
				setLocalePreference(mOriginalLocale);
			}
		};

		// Not cancelable, so OK is the only way out and the locale is always reverted.
		new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage(getString(R.string.lang_download_pack_install_msg))
				.setPositiveButton(getString(R.string.ok), dialogListener)
				.setCancelable(false)
				.create()
				.show();

	}


	/**
	 * Asks whether to download the taxonomy for the chosen language; cancelling reverts the locale.
	 */
	private void promptLanguageDownload(String langName) {

		Timber.d("promptLanguageDownload(): langName = %s", langName);

		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					updateTaxonomy();
				} else {
					//user has clicked cancel, revert the locale to the original one
					Timber.d("promptLanguageDownload(): reverting locale to %s", mOriginalLocale);
					setLocalePreference(mOriginalLocale);
				}
			}
		};

		String dialogTitle = getString(R.string.lang_download_alert_title, langName);

		// Not cancelable, so the user must pick download or cancel. Back or an outside tap cannot
		// leave the new locale in place without a decision.
		new AlertDialog.Builder(this)
				.setTitle(dialogTitle)
				.setMessage(getString(R.string.lang_download_alert_msg))
				.setPositiveButton(getString(R.string.lang_download_alert_button_download), dialogListener)
				.setNegativeButton(getString(R.string.lang_download_alert_button_cancel), dialogListener)
				.setCancelable(false)
				.create()
				.show();
	}

	@Override
	protected void onResume() {
		Timber.d("onResume()");
		super.onResume();

		// Registering here and unregistering in onPause limits preference callbacks to the time
		// the activity is in the foreground.
		registerPrefChangeListener();
	}

	@Override
	protected void onPause() {
		Timber.d("onPause()");
		super.onPause();

		unregisterPrefChangeListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("originalLocale", mOriginalLocale);
		// Records whether an update dialog is up, so onCreate can resume progress tracking after
		// recreation.
		outState.putBoolean("taxonomyUpdating", mProgressDialog != null && mProgressDialog.isShowing());
	}

	@Override
	protected void onDestroy() {
		if (mProgressDialog != null) {
			// Dismissing here keeps the progress dialog's window from outliving the activity.
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void updateTaxonomy() {
		Timber.d("updateTaxonomy()");

		// The dialog must exist before updateTaxonomyAndGroups, which sets its message and shows
		// it, and before the work observer can post state changes to it.
		mProgressDialog = DialogUtils.makeIndeterminateProgressDialog(this, getString(R.string.taxonomy_update_progress_title), null);
		// This flag is cleared in both taxonomyUpdateSucceeded and taxonomyUpdateFailed.
		PackInstallStateManager.getInstance().markOngoingTaxonomyUpdate();

		//Updating the taxonomy triggers the groups update as well, combined into updateTaxonomyAndGroups().
		updateTaxonomyAndGroups();
	}


    private void updateTaxonomyAndGroups() {
        Timber.v("updateTaxonomyAndGroups()");
        OneTimeWorkRequest updateTaxonomyWork = createTaxonomyUpdateWork();
        // REPLACE cancels any unfinished work already queued under this name before the new
        // request runs.
        WorkManager.getInstance(this).beginUniqueWork(
                "updateTaxonomyAndGroups",
                ExistingWorkPolicy.REPLACE,
                updateTaxonomyWork)
                .enqueue();

        mProgressDialog.setMessage(getString(R.string.taxonomy_update_progress_status_checking));
        mProgressDialog.show();
    }

    private OneTimeWorkRequest createTaxonomyUpdateWork() {
        Timber.v("createTaxonomyUpdateWork()");
        // The worker receives the locale as it is saved in preferences at the moment the request
        // is built.
        Data inputData = new Data.Builder()
                .putString("edu.nornedor.birds.ebird.taxonomy.locale", getCurrentPrefLocale())
                .build();

        OneTimeWorkRequest updateTaxonomyWork =
                new OneTimeWorkRequest.Builder(RxTaxonomyUpdateWorker.class)
                        .setInputData(inputData)
                        .build();

        // The observer is attached by request ID before enqueueing and is bound to this activity's
        // lifecycle, so it stops when the activity is destroyed. A recreated activity relies on
        // resumeTaxonomyUpdateProgress instead.
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(updateTaxonomyWork.getId())
                .observe(this, createTaxonomyWorkObserver());

        return updateTaxonomyWork;
    }

    private Observer<WorkInfo> createTaxonomyWorkObserver() {
        return new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo != null) {
                            WorkInfo.State state = workInfo.getState();
                            // ENQUEUED and BLOCKED fall to the default case and leave the dialog's
                            // checking message in place.
                            switch (state) {
                                case RUNNING:
                                    Timber.v("Running taxonomy update");
                                    mProgressDialog.setMessage(getString(R.string.taxonomy_update_in_progress));
                                    break;
                                case SUCCEEDED:
                                    Timber.v("Taxonomy update succeeded");
                                    taxonomyUpdateSucceeded();
                                    break;
                                case FAILED:
                                // A cancelled run is handled the same as a failure, including the
                                // locale revert.
                                case CANCELLED:
                                    Timber.v("Taxonomy update failed");
                                    taxonomyUpdateFailed();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                };
    }

	private void taxonomyUpdateSucceeded() {
		Timber.d("taxonomyUpdateSucceded()");
		PackInstallStateManager.getInstance().clearOngoingTaxonomyUpdate();
		String locale = getCurrentPrefLocale();
		Timber.d("taxonomyUpdateSucceded(): setting the original locale to %s", locale);
		// An empty preference leaves the previous original locale and the summary unchanged.
		if (!TextUtils.isEmpty(locale)) {
			mOriginalLocale = locale;
			updateLocalePrefSummary();
		}
		mProgressDialog.dismiss();
		Toast.makeText(this, getString(R.string.taxonomy_update_success_message), Toast.LENGTH_SHORT).show();

	}

	private void taxonomyUpdateFailed() {
		Timber.d("taxonomyUpdateFailed()");
		PackInstallStateManager.getInstance().clearOngoingTaxonomyUpdate();

		mProgressDialog.dismiss();

		Timber.d("promptLanguageDownload(): reverting locale to %s", mOriginalLocale);
		// The refused language is written back through setLocalePreference, which keeps the
		// listener from reopening the download prompt and refreshes the summary.
		setLocalePreference(mOriginalLocale);

		DialogUtils.alert(this, getString(R.string.taxonomy_update_failure_message),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Nothing
					}
				});
	}

	private void registerPrefChangeListener() {
		SharedPreferences sharedPref = Utilities.getPrefs(this);
		sharedPref.registerOnSharedPreferenceChangeListener(this);
	}

	private void unregisterPrefChangeListener() {
		SharedPreferences sharedPref = Utilities.getPrefs(this);
		sharedPref.unregisterOnSharedPreferenceChangeListener(this);
	}

	private void enableHiddenPreferences() {
		Timber.d("enableHiddenPreferences()");
		// The rebuild happens only once; later bursts of ten taps change nothing.
		if (!mHiddenPrefEnabled) {
			// The flag is set before getContentFragment runs, so the new fragment receives hidden
			// as true.
			mHiddenPrefEnabled = true;
			// re-create the list to include hidden entries
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.activity_content, getContentFragment())
					.commit();
		}
	}
}
