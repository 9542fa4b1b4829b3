/*
 * Turns a Pack into database rows and stores them through a PackRepository that is built once, in
 * the constructor, from the application context. register queues the work on the disk IO executor:
 * it reuses or creates the pack row, then builds one text row per locale, one row per species code
 * and one row per partner. It passes all of these to the repository in a single registerPack call.
 * The unregister methods and getRemovableSpecies call the repository directly on the caller's
 * thread.
 */
package com.labs.merlinbirdid.packs;

import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository;
import com.labs.merlinbirdid.persistence.room.model.PackModel;
import com.labs.merlinbirdid.persistence.room.model.PackPartnerModel;
import com.labs.merlinbirdid.persistence.room.model.PackTextModel;
import com.labs.merlinbirdid.persistence.room.model.SpeciesPackModel;
import com.labs.merlinbirdid.util.AppExecutors;
import com.labs.merlinbirdid.util.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class PackDatabaseManager {
    private static final String TAG = "PkgDbManager";

    private PackRepository mPackRepository;

    public PackDatabaseManager() {
        mPackRepository = new PackRepository(BaseApplication.context);
    }

    public void register(Pack pkg, boolean isMigration) {
        Timber.d("register");
        registerUsingRepository(pkg, isMigration);
    }

    /**
     * The body runs later on the diskIO executor, so this method returns before anything is
     * written, and it takes no callback to signal completion.
     */
    private void registerUsingRepository(final Pack pkg, final boolean isMigration) {
        Timber.d("registerUsingRepository(): pkg = %s", pkg);

        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // An existing row keeps its stored size and image URL; only the install date,
                // reset to now, and the availability date are refreshed from pkg.
                PackModel packModel = mPackRepository.getByPackId(pkg.getId());

                if (packModel != null) {
                    packModel.setDateInstalled(new Date());
                    packModel.setDateAvailable(pkg.getDateAvailable());
                } else {
                    packModel = fromBirdPackage(pkg);
                    // The migration flag only affects packs with no row yet; a pack already in the
                    // database gets the current time even during a migration.
                    if (isMigration) {
                        // Migrated packs are marked with an epoch install date
                        Date d = new Date();
                        d.setTime(0);
                        packModel.setDateInstalled(d);
                    }
                }

                List<PackTextModel> descriptorModels = new ArrayList<>();
                Map<String, PackDescriptor> descriptor = pkg.getDescriptor();
                if (descriptor != null) {
                    Timber.d("registerUsingRepository.onChanged(): preparing text");

                    Set<String> languages = descriptor.keySet();
                    // Each locale key yields one text row, and keys mapped to null are skipped.
                    // For example, {en: d, fr: null} produces a single row, for "en".
                    for (String l : languages) {
                        PackTextModel ptm = new PackTextModel();
                        ptm.setLocale(l);
                        PackDescriptor pkgDescriptor = descriptor.get(l);
                        if (pkgDescriptor != null) {
                            ptm.setPackId(pkg.getId());
                            ptm.setName(pkgDescriptor.getName());
                            ptm.setDescription(pkgDescriptor.getDescription());
                            ptm.setLongDescription(pkgDescriptor.getLongDescription());
                            ptm.setCreditText(pkgDescriptor.getCreditText());
                            ptm.setPartnerRecognitionText(pkgDescriptor.getPartnerText());

                            descriptorModels.add(ptm);
                        }
                    }
                }

                List<SpeciesPackModel> speciesModels = new ArrayList<>();
                String[] speciesList = pkg.getSpeciesToAdd();
                if (speciesList != null) {
                    Timber.d("registerUsingRepository.onChanged(): preparing species");

                    // Codes are copied unchanged, so a code listed twice produces two species
                    // models.
                    for (String s : speciesList) {
                        SpeciesPackModel spm = new SpeciesPackModel();
                        spm.setPackId(pkg.getId());
                        spm.setSpeciesCode(s);

                        speciesModels.add(spm);
                    }
                }

                List<PackPartnerModel> packPartnerModels = new ArrayList<>();
                Partner[] partners = pkg.getPartners();
                if (partners != null) {
                    Timber.d("registerUsingRepository.onChanged(): preparing partners");

                    for (Partner p : partners) {
                        // Null partner entries are dropped rather than stored as empty rows.
                        if (p == null) {
                            continue;
                        }
                        PackPartnerModel ppm = new PackPartnerModel();
                        ppm.setName(p.getName());
                        ppm.setHomePageUrl(p.getHomePageUrl());
                        ppm.setLogoUrl(p.getLogoUrl());
                        ppm.setPackId(pkg.getId());

                        packPartnerModels.add(ppm);
                    }
                }

                Timber.d("registerUsingRepository.onChanged(): registering pack");
                // A null descriptor map, species array or partner array reaches the repository as
                // an empty list, never as null.
                mPackRepository.registerPack(packModel, descriptorModels, speciesModels, packPartnerModels);
            }
        });
    }

    /**
     * Builds a fresh row stamped with the current install date; the migration branch in
     * registerUsingRepository may overwrite that date afterwards.
     */
    private PackModel fromBirdPackage(Pack pkg) {
        PackModel ret = new PackModel();
        ret.setPackId(pkg.getId());
        ret.setDateAvailable(pkg.getDateAvailable());
        ret.setDateInstalled(new Date());
        ret.setSize(pkg.getSize());
        ret.setSizeUncompressed(pkg.getSizeUncompressed());
        ret.setImgUrl(pkg.getImageUrl());

        return ret;
    }

    /**
     * Unlike register, this is not queued on the diskIO executor; the repository is called on the
     * caller's thread.
     */
    public void unregister(Pack pkg) {
        Timber.d("unregister(): pkg = %s", pkg);

        mPackRepository.unregisterPack(pkg.getId());
    }

    public void unregister(String[] speciesCodes) {
        Timber.d("unregister(): species = %s", Arrays.toString(speciesCodes));

        mPackRepository.unregisterSpecies(speciesCodes);
    }

    public void clearDatabase() {
    }

    public List<String> getRemovableSpecies(String packId) {
        return mPackRepository.getRemovableSpecies(packId);
    }
}
