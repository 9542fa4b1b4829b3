/*
 * Declares bird searches whose SQL arrives as a ready-built SupportSQLiteQuery. The caller's query
 * decides the rows, and this interface only fixes the result shapes: a paged BirdData source, a
 * LiveData of Integer group ids and a LiveData of first letters.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.labs.merlinbirdid.persistence.room.model.BirdData;

import java.util.List;

/**
 * Bird searches built at run time as raw queries.
 */
public interface SearchDao {
    DataSource.Factory<Integer, BirdData> search(SupportSQLiteQuery query);

    LiveData<List<Integer>> getGroupIds(SupportSQLiteQuery query);

    LiveData<List<String>> getFirstLetters(SupportSQLiteQuery query);
}
