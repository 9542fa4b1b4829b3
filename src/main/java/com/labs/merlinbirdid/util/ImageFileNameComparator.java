package com.labs.merlinbirdid.util;

import android.text.TextUtils;

import java.util.Comparator;

class ImageFileNameComparator implements Comparator<String> {

    /**
     * Compare two image filenames by their third dash-separated part.
     * Names that are empty or have fewer parts are treated as equal.
     */
    @Override
    public int compare(String left, String right) {

        if(!TextUtils.isEmpty(left)
                && !TextUtils.isEmpty(right)) {

            // split the file names and compare the third part
            String[] lparts = left.split("-");
            String[] rparts = right.split("-");
            if(lparts.length > 2
                    && rparts.length > 2) {
                // Lexical comparison: "a-b-9" sorts after "a-b-10", so numeric third parts order
                // correctly only when zero-padded to equal width.
                return lparts[2].compareTo(rparts[2]);
            } else {
                return 0;
            }
        }
        else {
            return 0;
        }
    }
}
