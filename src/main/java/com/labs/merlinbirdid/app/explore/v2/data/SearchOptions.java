package com.labs.merlinbirdid.app.explore.v2.data;

import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilter;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Wrapper class to encapsulate all the search details required in order re-fetch the paged list
 * after an update has been made to the underlying data via the system database.
 */
public class SearchOptions {

    /**
     * Fields are public and mutable, and the constructor checks nothing, so any of them may be
     * null. toString reflects over every field, including username.
     */
    public String query;
    public boolean includeScientificNames;
    public ExploreBirdsFilter exploreBirdsFilter;
    public String username;

    public SearchOptions(String qry, boolean scientificNames, ExploreBirdsFilter filter, String username) {
        this.query = qry;
        this.includeScientificNames = scientificNames;
        this.exploreBirdsFilter = filter;
        this.username = username;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
