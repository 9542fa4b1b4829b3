package com.labs.merlinbirdid.app.lifelist;

/**
 * Enum representing available sort option(s) for the lifelist
 */
public enum LifelistSortOption {
    /** Sort by taxonomic order */
    TAXON,
    /** Sort by observation date, oldest first */
    OLDEST_FIRST,
    /** Sort by observation date, newest first */
    NEWEST_FIRST
}
