package com.labs.merlinbirdid.util;

/**
 * Two-way mapping between section indexes and list positions. Each call also receives the section
 * string.
 */
public interface IBirdSectionIndexer {

    /**
     * Returns the index in the list of elements of this adapter to be displayed when elements
     * starting with this letter are searched.
     * @param sectionIndex
     * @param section
     * @return The index in the list of elements to be displayed.
     */
    int getSectionForBirdPosition(int sectionIndex, String section);

    /**
     * Returns the index in the alphabet for a specific index in the list
     * @param position The index of the element in the list.
     * @param section
     * @return The position of this character in the alphabet.
     */
    int getBirdPositionSection(int position, String section);
}
