/*
 * Shows the app's settings screen from an XML preference resource and prunes or adjusts its
 * entries according to device support and what is installed. While the screen is built it fills
 * the common-name language list, drops the storage screen below API 21, hides the test-server
 * checkbox unless the hidden flag argument is true, and wires the delete action for the photo
 * model. Sound model state arrives through an RxJava 2 stream that drives the sound-model delete
 * entry and the microphone entry. Photo model removal runs on an RxJava 1 subscription, and both
 * kinds of subscription are torn down in onDestroy. A shared preference listener refreshes the
 * microphone summary whenever that value changes.
 */
package com.labs.merlinbirdid.app.settings;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.afollestad.materialdialogs.MaterialDialog;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel;
import com.labs.merlinbirdid.photoid.model.PhotoIdModelManager;
import com.labs.merlinbirdid.soundid.SoundIdManagementViewModel;
import com.labs.merlinbirdid.util.CommonNamePrefUtil;
import com.labs.merlinbirdid.util.Utilities;

import edu.nornedor.birds.merlin.audio.ExtensionsKt;
import edu.nornedor.birds.merlin.sound.soundid.install.SoundIdSystemState;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.koin.androidx.viewmodel.compat.ViewModelCompat;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class SettingsFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Argument key: only when the fragment's arguments hold true under this key does the
     * test-server checkbox stay on screen.
     */
    public static final String EXTRA_ENABLE_HIDDEN = "hidden";

    /**
     * Read in onResume to decide whether the save-sighting entry is kept and which summary it
     * shows; assigned after super.onCreate, so it is not yet set while onCreatePreferences runs.
     */
    private SaveSightingPreferenceViewModel saveSightingPreferenceViewModel;
    /**
     * Holds the RxJava 1 subscription for photo model removal so onDestroy can unsubscribe it.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Built on first use and reused for later uninstalls.
     */
    private MaterialDialog mDeletePhotoIdModelProgressDialog;
    /**
     * Assigned in onCreatePreferences before the first state subscription dereferences it.
     */
    private SoundIdManagementViewModel soundIdViewModel;
    /**
     * Collects the RxJava 2 subscriptions for sound-model state and sound uninstall; cleared in
     * onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSubscriptions = new CompositeSubscription();

        saveSightingPreferenceViewModel =
                ViewModelProviders.of(this).get(SaveSightingPreferenceViewModel.class);

        // The preference screen already exists here because PreferenceFragmentCompat.onCreate runs
        // onCreatePreferences during the super call above.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy()");
        // Mirrors the registration in onCreate, so the shared preferences stop calling back into a
        // destroyed fragment.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }
        // Disposes the sound-state and uninstall subscriptions so their callbacks no longer touch
        // preferences after destruction.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);

        onCreateCommonNameLanguagePreferences();

        // The storage location screen is kept only on API 21 and above.
        if (!supportsStoragePref()) {
            disableStoragePref();
        }

        final Bundle args = getArguments();
        // With no arguments, or with the flag absent or false, the test-server checkbox is
        // removed.
        if (args == null || !args.getBoolean(EXTRA_ENABLE_HIDDEN)) {
            disableTestServerPref();
        }

        prepareDeletePhotoIdModel();
        // Must be fetched through Koin before updateSoundIdPreferences, which subscribes to this
        // view model.
        soundIdViewModel = ViewModelCompat.getViewModel(this, SoundIdManagementViewModel.class, null, null);
        updateSoundIdPreferences();
    }

    private void updateSoundIdPreferences() {
        // Each state emission re-applies both entries; once an entry has been removed,
        // findPreference returns null on later emissions and it stays gone. Each call adds a new
        // subscription to disposables.
        disposables.add(soundIdViewModel.getSoundIdSystemState()
                .subscribe(state -> {
                    prepareDeleteSoundIdModel(state);
                    prepareMicrophonePreference(state);
                }, Timber::e));
    }

    private void onCreateCommonNameLanguagePreferences() {
        // If the key is missing or not a ListPreference, the list keeps whatever entries the XML
        // defines.
        final Preference languagePref = findPreference(getString(R.string.preference_taxonomy_language));

        if (languagePref instanceof ListPreference) {
            final ListPreference listPref = (ListPreference) languagePref;
            final List<Pair<String, String>> commonNameLanguages = CommonNamePrefUtil.getSortedCommonNameLanguages();
            // Index 0 holds the displayed labels and index 1 the stored values, in matching order.
            final List<String[]> entriesAndEntryValues = splitEntriesAndEntryValues(commonNameLanguages);
            listPref.setEntries(entriesAndEntryValues.get(0));
            listPref.setEntryValues(entriesAndEntryValues.get(1));
        }
    }

    /**
     * Splits pairs into labels (first) and values (second) at the same indices; for example
     * [("English","en"),("French","fr")] gives ["English","French"] and ["en","fr"]. An empty list
     * yields two empty arrays.
     */
    private List<String[]> splitEntriesAndEntryValues(final List<Pair<String, String>> commonNameLanguages) {
        final int length = commonNameLanguages.size();
        final String[] entries = new String[length];
        final String[] entryValues = new String[commonNameLanguages.size()];

        for (int i = 0; i < length; i++) {
            entries[i] = commonNameLanguages.get(i).first;
            entryValues[i] = commonNameLanguages.get(i).second;
        }

        final List<String[]> entriesAndEntryValues = new ArrayList<>(2);
        entriesAndEntryValues.add(entries);
        entriesAndEntryValues.add(entryValues);
        return entriesAndEntryValues;
    }


    /**
     * The summary reads eBird only when eBird is both installed and preferred; every other case
     * shows the Merlin text.
     */
    private void setSaveSightingSummary() {
        final Preference pref =
                findPreference(getString(R.string.preference_content_save_sighting_method));
        if (pref != null) {
            final String merlin = getString(R.string.use_merlin);
            final String summary = isEbirdPreferredSavingMethod() ?
                    getString(R.string.use_ebird) : merlin;
            pref.setSummary(summary);
        }
    }

    private void setPreferredMicrophoneSummary() {
        // On devices without a choice of audio source, nothing is changed.
        if (ExtensionsKt.supportsChooseAudioSource()) {
            Preference microphone = findPreference(getString(R.string.preference_microphone));
            if (microphone instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) microphone;
                // "0" is used when no microphone value has been stored yet.
                String defaultValue = "0";
                String value = Utilities.getPrefs(requireContext())
                        .getString(getString(R.string.preference_microphone), defaultValue);
                Timber.v("setPreferredMicrophoneSummary(): value = %s", value);
                int prefIndex = listPreference.findIndexOfValue(value);
                Timber.v("setPreferredMicrophoneSummary(): prefIndex = %d", prefIndex);
                // findIndexOfValue returns -1 when the stored value is not among the entry values,
                // and the summary is then left unchanged.
                if (prefIndex >= 0) {
                    String title = listPreference.getEntries()[prefIndex].toString();
                    Timber.v("setPreferredMicrophoneSummary(): prefIndex = %s", title);
                    // The entry label at the same index as the stored value is formatted into the
                    // summary string.
                    listPreference.setSummary(getString(R.string.summary_mic_direction, title));
                }
            }
        }
    }

    /**
     * A stored eBird preference counts as Merlin while eBird is not installed.
     */
    private boolean isEbirdPreferredSavingMethod() {
        return saveSightingPreferenceViewModel.isEbirdInstalled() &&
                saveSightingPreferenceViewModel.getPreferredSavingMethod()
                        .equals(SaveSightingPreferenceViewModel.SavingMethod.Ebird.INSTANCE);
    }

    /**
     * When a photo model is installed, the entry shows its version and a click opens a
     * confirmation dialog; otherwise the entry is removed from the screen. It runs again after an
     * uninstall, so the entry disappears once the manager reports no model.
     */
    private void prepareDeletePhotoIdModel() {
        final Preference deletePref = findPreference(getDeletePhotoIdModelPref());
        if (deletePref != null) {
            if (isPhotoIdModelInstalled()) {
                deletePref.setSummary(getString(R.string.summary_uninstall_photo_id_model,
                        getPhotoIdModelVersion()));

                deletePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Timber.d("onPreferenceClick()");
                        new MaterialDialog.Builder(getActivity())
                                .content(R.string.uninstall_photo_id_model_confirmation)
                                .positiveText(R.string.yes)
                                .positiveColorRes(R.color.merlin_green)
                                .negativeText(R.string.not_now)
                                .negativeColorRes(R.color.grey)
                                .onPositive((dialog, which) -> {
                                    Timber.d("onPreferenceClick().onPositive");
                                    uninstallPhotoIdModel();
                                })
                                .show();
                        // Returning true marks the click as handled.
                        return true;
                    }
                });
            } else {
                final PreferenceScreen prefs = getPreferenceScreen();
                if (prefs != null) {
                    prefs.removePreference(deletePref);
                }
            }
        }
    }

    private void displayDeletePhotoIdModelProgress() {
        if (mDeletePhotoIdModelProgressDialog == null) {
            // Not cancelable and indeterminate, so the user waits until onCompleted or onError
            // dismisses it.
            mDeletePhotoIdModelProgressDialog = new MaterialDialog.Builder(getActivity())
                    .cancelable(false)
                    .content(R.string.uninstall_photo_id_model_wait)
                    .progress(true, 0)
                    .build();
        }
        mDeletePhotoIdModelProgressDialog.show();
    }

    private void hideDeletePhotoIdModelProgress() {
        if (mDeletePhotoIdModelProgressDialog != null) {
            mDeletePhotoIdModelProgressDialog.dismiss();
        }
    }

    private void uninstallPhotoIdModel() {
        displayDeletePhotoIdModelProgress();
        // A single dummy emission runs deletePhotoIdModel on the io scheduler, and results are
        // delivered on the main thread. onCompleted refreshes the entry and then hides the dialog;
        // onError only hides the dialog and leaves the entry as it was.
        final Subscription subscription = Observable.just("")
                .subscribeOn(Schedulers.io())
                .doOnNext(this::deletePhotoIdModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("uninstallPhotoIdModel.onDownloadCompleted()");
                        // Re-evaluates the entry: with the model gone, the delete preference is
                        // removed.
                        prepareDeletePhotoIdModel();
                        hideDeletePhotoIdModelProgress();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        Timber.e(e, "uninstallPhotoIdModel.onDownloadError(): %s", e.getMessage());
                        hideDeletePhotoIdModelProgress();
                    }

                    @Override
                    public void onNext(final String s) {
                        Timber.d("uninstallPhotoIdModel.onNext()");
                    }
                });
        // Tracked so onDestroy can unsubscribe it before main-thread callbacks reach a destroyed
        // fragment.
        mSubscriptions.add(subscription);
    }

    /**
     * Follows the same install-or-remove logic as the photo entry, but takes the installed state
     * and version from the emitted state object.
     */
    private void prepareDeleteSoundIdModel(final SoundIdSystemState soundIdSystemState) {
        final Preference deletePref = findPreference(getString(R.string.preference_delete_sound_id_model));
        if (deletePref != null) {
            if (soundIdSystemState.isInstalled()) {
                deletePref.setSummary(getString(R.string.summary_uninstall_sound_id_model,
                        String.valueOf(soundIdSystemState.getInstalledVersion())));

                // The click opens a confirmation dialog, and confirming it starts
                // uninstallSoundIdModel.
                deletePref.setOnPreferenceClickListener(preference -> {
                        Timber.d("onPreferenceClick()");
                        new MaterialDialog.Builder(requireContext())
                                .content(R.string.uninstall_sound_id_model_confirmation)
                                .positiveText(R.string.yes)
                                .positiveColorRes(R.color.merlin_green)
                                .negativeText(R.string.not_now)
                                .negativeColorRes(R.color.grey)
                                .onPositive((dialog, which) -> {
                                    Timber.d("onPreferenceClick().onPositive");
                                    uninstallSoundIdModel();
                                })
                                .show();
                        return true;
                    });
                } else {
                    final PreferenceScreen prefs = getPreferenceScreen();
                    if (prefs != null) {
                        prefs.removePreference(deletePref);
                    }
                }

            }
    }

    /**
     * The microphone entry is kept only when a sound model is installed and the device supports
     * choosing an audio source; otherwise it is removed for the lifetime of this screen.
     */
    private void prepareMicrophonePreference(final SoundIdSystemState soundIdSystemState) {
        final Preference microphonePref = findPreference(getString(R.string.preference_microphone));
        if (microphonePref != null) {
            if (soundIdSystemState.isInstalled() && ExtensionsKt.supportsChooseAudioSource()) {
                setPreferredMicrophoneSummary();
            } else {
                final PreferenceScreen prefs = getPreferenceScreen();
                if (prefs != null) {
                    prefs.removePreference(microphonePref);
                }
            }
        }
    }

    private void uninstallSoundIdModel() {
        // On completion it subscribes to the state again, so the delete and microphone entries are
        // re-evaluated against the new state. Errors are only logged.
        disposables.add(soundIdViewModel.uninstallSoundId()
                .subscribe(this::updateSoundIdPreferences, Timber::e));
    }

    /**
     * The key argument is unused; this signature only matches what doOnNext expects.
     */
    private void deletePhotoIdModel(String key) {
        PhotoIdModelManager.getInstance().uninstall();
    }

    private String getPhotoIdModelVersion() {
        return String.valueOf(PhotoIdModelManager.getInstance().getInstalledModelVersion());
    }

    private boolean isPhotoIdModelInstalled() {
        return PhotoIdModelManager.getInstance().isPhotoIdInstalled();
    }

    private String getDeletePhotoIdModelPref() {
        return getString(R.string.preference_delete_photo_id_model);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume so the entry follows eBird's install state. Once the entry is
        // removed, findPreference returns null and it does not come back while this fragment
        // lives.
        prepareSaveSightingPreference();
    }

    private void prepareSaveSightingPreference() {
        Timber.v("prepareSaveSightingPreference()");
        final Preference comingSoonSaveSighting =
                findPreference(getString(R.string.preference_content_save_sighting_method));
        if (comingSoonSaveSighting != null) {
            if (saveSightingPreferenceViewModel.isEbirdInstalled()) {
                setSaveSightingSummary();
            } else {
                final PreferenceScreen prefs = getPreferenceScreen();
                if (prefs != null) {
                    prefs.removePreference(comingSoonSaveSighting);
                }
            }
        }

    }

    private void disableStoragePref() {
        Timber.d("disableStoragePref()");
        final Preference pref = findPreference(getString(
                R.string.preference_content_storage_location_screen));
        // Removed only when the key resolves to a nested PreferenceScreen.
        if (pref instanceof PreferenceScreen) {
            Timber.d("disableStoragePref(): removing preference");
            final PreferenceScreen preferenceScreen = getPreferenceScreen();
            preferenceScreen.removePreference(pref);
        }
    }

    private void disableTestServerPref() {
        Timber.d("disableTestServerPref()");
        final Preference pref = findPreference(getString(
                R.string.preference_packs_from_test_server));
        // Removed only when the key resolves to a CheckBoxPreference.
        if (pref instanceof CheckBoxPreference) {
            Timber.d("disableTestServerPref(): removing preference");
            final PreferenceScreen preferenceScreen = getPreferenceScreen();
            preferenceScreen.removePreference(pref);
        }
    }

    /**
     * Sets the summary to the display text and the stored value to the code. setValue persists the
     * code, which fires onSharedPreferenceChanged, but that handler acts only on the microphone
     * key.
     */
    public void updateCommonNameLanguageDisplay(final String languageDisplay, final String langCode) {
        Timber.v("updateCommonNameLanguageDisplay(): %s, %s", languageDisplay, langCode);
        final Preference comingSoonSaveSighting =
                findPreference(getString(R.string.preference_taxonomy_language));
        if (comingSoonSaveSighting instanceof  ListPreference) {
            comingSoonSaveSighting.setSummary(languageDisplay);
            ((ListPreference) comingSoonSaveSighting).setValue(langCode);
        }
    }

    private boolean supportsStoragePref() {
        // LOLLIPOP is API 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // The listener fires for every key in the shared preferences; keys that are not on this
        // screen give null and are ignored.
        final Preference pref = findPreference(key);

        // Only microphone changes are handled: the summary is refreshed and the sound view model
        // is notified.
        if (pref instanceof ListPreference && StringUtils.equals(
                pref.getKey(), getString(R.string.preference_microphone))) {
            setPreferredMicrophoneSummary();
            soundIdViewModel.onMicrophonePreferenceChanged();
        }
    }

}
