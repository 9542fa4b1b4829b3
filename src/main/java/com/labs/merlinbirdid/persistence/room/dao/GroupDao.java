/*
 * Declares writes and lookups for bird groups, each covering a taxonOrder range, and their
 * localized names. Reads are offered either as observable LiveData or as direct and RxJava
 * results.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.lifecycle.LiveData;

import com.labs.merlinbirdid.persistence.room.model.GroupModel;
import com.labs.merlinbirdid.persistence.room.model.GroupNameModel;
import com.labs.merlinbirdid.persistence.room.model.GroupWithName;

import io.reactivex.Maybe;

import java.util.List;

public interface GroupDao {
    void insertGroup(GroupModel ... groupModels);

    void insertGroupName(GroupNameModel ... groupNameModels);

    void deleteAllGroups();

    LiveData<List<GroupModel>> findAll();

    LiveData<GroupModel> findByTaxonOrder(double taxonOrder);

    LiveData<GroupWithName> findByGroupId(int groupId, String locale);

    /**
     * The implementation returns 0 when no group range contains the given taxonOrder.
     */
    int getGroupId(double taxonOrder);

    /**
     * The group whose taxonOrder range holds the species; empty when there is none.
     */
    Maybe<GroupModel> getBySpeciesCode(String speciesCode);
}
