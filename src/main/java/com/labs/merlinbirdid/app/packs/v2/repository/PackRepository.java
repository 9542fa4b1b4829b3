package com.labs.merlinbirdid.app.packs.v2.repository;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.labs.merlinbirdid.persistence.room.model.PackModel;
import com.labs.merlinbirdid.persistence.room.model.PackPartnerModel;
import com.labs.merlinbirdid.persistence.room.model.PackTextModel;
import com.labs.merlinbirdid.persistence.room.model.SpeciesPackModel;
import com.labs.merlinbirdid.repository.BaseAppDatabaseRepository;
import com.labs.merlinbirdid.util.AppExecutors;
import com.labs.merlinbirdid.util.Utilities;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Repository class for all interactions with packs
 */
public class PackRepository extends BaseAppDatabaseRepository {

    public PackRepository(Application application) {
        super(application);
    }

    /**
     * Registers a pack in the user's database. This associates a list of {@link PackTextModel}
     * objects with the pack to allow the pack name to be display in the user's locale. In
     * addition, a list of species to be associated with the pack to allow the {@link #unregisterPack(String)}
     * method to un-register the species associated with the pack.
     *
     * @param packModel        the pack metadata
     * @param packTextModels   a list the localized name (and description) for the pack
     * @param speciesToAdd     a list of species that should be linked to the pack
     *                         ({@code null} is acceptable)
     * @param partnerModelList information on any partners associated with the pack ({@code null}
     *                         is also acceptable)
     */
    @SuppressWarnings("Convert2Lambda")
    public void registerPack(final PackModel packModel,
                             final List<PackTextModel> packTextModels,
                             final List<SpeciesPackModel> speciesToAdd,
                             final List<PackPartnerModel> partnerModelList) {

        // A null pack writes nothing, not even the texts, species or partners passed with it.
        if (packModel == null) {
            return;
        }

        /*
         * Use the I/O thread to perform the registration of the pack metadata and the pack species
         * as a single transaction.
         */
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // The pack row and its linked rows commit together, so a failing insert leaves
                // none of them. The method returns before the write runs.
                mDatabase.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        // The existence check and the insert or update share the transaction, so
                        // they see the same state.
                        if (mDatabase.packDao().getByPackId(packModel.getPackId()) == null) {
                            mDatabase.packDao().insertPack(packModel);
                        } else {
                            mDatabase.packDao().update(packModel);
                        }
                        // Null and empty lists skip their DAO call.
                        if (packTextModels != null && !packTextModels.isEmpty()){
                            mDatabase.packDao().insertPackText(packTextModels.toArray(new PackTextModel[packTextModels.size()]));
                        }
                        if (speciesToAdd != null && !speciesToAdd.isEmpty()) {
                            mDatabase.packDao().insertSpecies(speciesToAdd.toArray(new SpeciesPackModel[speciesToAdd.size()]));
                        }
                        if (partnerModelList != null && !partnerModelList.isEmpty()) {
                            mDatabase.packDao().insertPartners(partnerModelList.toArray(new PackPartnerModel[partnerModelList.size()]));
                        }
                    }
                });
            }
        });

    }

    /**
     * Deletes the {@link PackModel} record whose {@code packId} matches that as the one provided.
     * It will also remove all of the species linked to it.
     * @param packId the application specific id for the pack. This is the primary key
     */
    @SuppressWarnings("Convert2Lambda")
    public void unregisterPack(final String packId) {

        Timber.d("unregisterPack(): packId = %s", packId);
        
        // This runs asynchronously, so callers cannot rely on the pack being gone when the method
        // returns.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mDatabase.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        // Both deletes share one transaction, so either the pack and its species
                        // links are removed together or neither is.
                        mDatabase.packDao().deleteSpeciesForPack(packId);
                        mDatabase.packDao().deletePack(packId);
                    }
                });
            }
        });
    }

    /**
     * Unregisters an array of species.
     * @param species the list of species to permanently delete from the system database
     */
    public void unregisterSpecies(final String[] species) {
        
        Timber.d("unregisterSpecies(): species = %s", Arrays.toString(species));
        
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // This is a single DAO call on the disk thread, with no surrounding transaction.
                mDatabase.packDao().deleteSpecies(species);
            }
        });
    }

    public LiveData<List<PackModel>> findAllPacks() {
        return mDatabase.packDao().findAllPacks();
    }

    public Single<Integer> countPacks() {
        return mDatabase.packDao().countPacks();
    }

    public LiveData<PackModel> findByPackId(String packId) {
        return mDatabase.packDao().findByPackId(packId);
    }

    /**
     * getByPackId and getPack run the same query. Like the other non-LiveData reads here, they are
     * synchronous and belong off the main thread.
     */
    public PackModel getByPackId(String packId) {
        return mDatabase.packDao().getByPackId(packId);
    }

    public List<PackPartnerModel> getPartners(String packId) {
        return mDatabase.packDao().getPartners(packId);
    }
    
    public List<PackTextModel> getText(String packId) {

        Timber.v("getText(): packId=|%s|", packId);
        
        return mDatabase.packDao().getPackText(packId);
    }

    public List<String> getSpecies(String packId) {
        return mDatabase.packDao().getPackSpecies(packId);
    }

    public PackModel getPack(String packId) {
        return mDatabase.packDao().getByPackId(packId);
    }

    public List<PackModel> getAllPacks() {
        return mDatabase.packDao().getAllPacks();
    }

    /**
     * Returns a list of species that are only associated with the pack specified by {@code packId}
     * @param packId the pack id to check
     * @return a {@link List} of species that are only associated with the specified pack
     */
    public List<String> getRemovableSpecies(String packId) {
        List<String> removableSpecies = new ArrayList<>();
        List<String> packSpecies = mDatabase.packDao().getPackSpecies(packId);
        // A pack with no species list gives an empty result.
        if (packSpecies != null) {
            for (String species : packSpecies) {
                // This makes one query per species in the pack.
                List<String> packsWithSpecies = mDatabase.packDao().getPacksWithSpecies(species);
                // A species found in at most one pack, presumably this one, can be removed. A null
                // result counts as unused.
                if (packsWithSpecies == null || packsWithSpecies.size() <= 1) {
                    removableSpecies.add(species);
                }
            }
        }

        return removableSpecies;
    }

    public List<String> getPacksWithSpecies(String spCode) {
        return mDatabase.packDao().getPacksWithSpecies(spCode);
    }

    public LiveData<List<String>> findInstalledPacksWithSpecies(String spCode) {
        return mDatabase.packDao().findPacksWithSpecies(spCode);
    }

    public String getPackName(String packId, String locale) {
        Object[] dataToLog = new Object[3];
        dataToLog[0] = packId;
        dataToLog[1] = locale;
        List<PackTextModel> listText = getText(packId);
        dataToLog[2] = listText;
        // The array is passed as the varargs, so its three entries fill the three placeholders.
        Timber.v("getPackName(): %s %s - listText = %s", dataToLog);
        // A null text list skips the en_US fallback and returns null straight away.
        if (listText != null) {
            // Entries are checked in list order. A prefix match earlier in the list wins over an
            // exact match later, for example stored "en" is matched by requested "en_US".
            for (PackTextModel packText : listText) {
                if (packText != null) {
                    // if the locales are identical then just return the packText value
                    if (StringUtils.equals(locale, packText.getLocale())) {
                        Timber.v("getPackName(): found exact locale match - %s", packText.getLocale());
                        return packText.getName();
                    } else if (StringUtils.startsWith(locale, packText.getLocale())) {
                        // if the locale's language matches (but the country doesn't) then return
                        // the localized name of the pack
                        Timber.v("getPackName(): found partial match - locale=%s model.locale=%s",
                                locale, packText.getLocale());
                        return packText.getName();
                    }
                }
            }

            // if there's no match then fall back to en_US
            if (!StringUtils.equals(locale, "en_US")) {
                Timber.d("getPackName(): name not found in %s for %s - will fallback to %s",
                        locale, packId, "en_US");
                return getPackName(packId, "en_US");
            }
        }
        
        Timber.w("getPackName(): text not found for %s", packId);

        return null;
    }

    public void setPackInstalling(String packId) {
        SharedPreferences.Editor editor = Utilities.getPrefs(mApplication).edit();
        // The key prefix must match the one removed in clearPackInstallState.
        editor.putBoolean("package_installing_" + packId, true);
        Timber.v("markPackageBeingInstalled(): %s", "package_installing_" + packId);
        // apply() persists in the background and reports no failure.
        editor.apply();
    }

    /**
     * Reset the internal state to remove any references to the {@code packId} and {@code downloadId}
     * @param packId the application specific id for the pack. This is the primary key
     * @param downloadId the id of the download
     */
    public void clearPackInstallState(String packId, int downloadId) {

        Timber.v("clearPackInstallState(): pkg = %s, downloadId = %s", packId, downloadId);
        SharedPreferences.Editor editor = Utilities.getPrefs(mApplication).edit();

        editor.remove("package_installing_" + packId);
        // This key must be built exactly as in storeDownloadId for the mapping to be removed.
        editor.remove("packages_download_" + downloadId);

        editor.apply();
    }

    /**
     * Stores a mapping between a download id and a pack {@code id}.
     * @param packId the application specific id for the pack. This is the primary key
     * @param downloadId the id of the download of the package
     */
    public void storeDownloadId(String packId, int downloadId) {

        Timber.v("storeDownloadId() downloadId = %d, id = %s", downloadId, packId);

        SharedPreferences.Editor editor = Utilities.getPrefs(mApplication).edit();
        // Each download id maps to one pack, so reusing an id overwrites the earlier pack.
        editor.putString("packages_download_" + downloadId, packId);
        editor.apply();
    }
}
