/*
 * Declares pack reads and writes in several forms, which PackDao_Impl backs with SQL over pack and
 * its three child tables. Plain getters such as getAllPacks, getByPackId and getPartners run on
 * the caller's thread. The other reads come back as LiveData, Single, Maybe or Flowable. The
 * insert methods take varargs, and each call stores its whole batch in one transaction.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.lifecycle.LiveData;

import com.labs.merlinbirdid.persistence.room.model.PackModel;
import com.labs.merlinbirdid.persistence.room.model.PackPartnerModel;
import com.labs.merlinbirdid.persistence.room.model.PackTextModel;
import com.labs.merlinbirdid.persistence.room.model.SpeciesPackModel;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * Installed bird packs, with their localized texts, partners and species.
 */
public interface PackDao {
    /**
     * Replaces a stored pack with the same packId.
     */
    void insertPack(PackModel pack);

    void update(PackModel pack);

    void insertPackText(PackTextModel... packTexts);

    void insertPartners(PackPartnerModel... partners);

    void insertSpecies(SpeciesPackModel... species);

    void deletePack(String packId);

    /**
     * Removes only the speciesPack links for this pack; the pack row itself stays.
     */
    void deleteSpeciesForPack(String packId);

    void deleteSpecies(String[] speciesCodes);

    LiveData<List<PackModel>> findAllPacks();

    List<PackModel> getAllPacks();

    Single<List<String>> getAllPackIds();

    Single<Integer> countPacks();

    LiveData<PackModel> findByPackId(String packId);

    /**
     * Returns null when no pack has this packId, whereas getByPackIdRx completes empty in that
     * case.
     */
    PackModel getByPackId(String packId);

    Maybe<PackModel> getByPackIdRx(String packId);

    Flowable<List<PackModel>> observeByPackId(String packId);

    List<PackPartnerModel> getPartners(String packId);

    Maybe<List<PackPartnerModel>> getPartnersRx(String packId);

    List<PackTextModel> getPackText(String packId);

    Maybe<List<PackTextModel>> getPackTextRx(String packId);

    List<String> getPackSpecies(String packId);

    Maybe<List<String>> getPackSpeciesRx(String packId);

    /**
     * Reads speciesPack the other way round from getPackSpecies: it takes a species code and
     * returns the packIds that list it.
     */
    List<String> getPacksWithSpecies(String speciesCode);

    LiveData<List<String>> findPacksWithSpecies(String speciesCode);
}
