/*
 * Shared base type for paging factories that build ExploreBirdsItem pages keyed by Integer
 * positions.
 */
package com.labs.merlinbirdid.app.explore.v2.data;

import androidx.paging.DataSource;

public abstract class BaseDataSourceFactory extends DataSource.Factory<Integer, ExploreBirdsItem> {
}
