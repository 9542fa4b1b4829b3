/*
 * Sorts strings so digit runs compare by numeric value and other runs as text, putting "file2"
 * before "file10". compare walks both strings in step, taking the next maximal digit or non-digit
 * run from each marker via getChunk and advancing each marker by that run's length; the first
 * unequal pair decides.
 */
package com.labs.merlinbirdid.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlphanumComparator implements Comparator<String> {
    /**
     * Returns the run starting at marker: its first character plus every following character of
     * the same kind. marker must be below length, which compare's loop condition guarantees.
     */
    private final String getChunk(
            String string,
            int length, // string length
            int marker) // current marker position
    {
        StringBuilder buffer = new StringBuilder();
        char chunkFirstChar = string.charAt(marker);
        buffer.append(chunkFirstChar);
        marker++;
        if (isDigit(chunkFirstChar)) {
            while (marker < length) {
                char nextChar = string.charAt(marker);
                if (!isDigit(nextChar)) {
                    break;
                }
                buffer.append(nextChar);
                marker++;
            }
        } else {
            while (marker < length) {
                char nextChar = string.charAt(marker);
                if (isDigit(nextChar)) {
                    break;
                }
                buffer.append(nextChar);
                marker++;
            }
        }
        return buffer.toString();
    }

    // An implementation of <code>Comparator</code> interface for alphanumeric
    // strings.
    @Override
    public int compare(
            String stringA,
            String stringB) {
        String s1 = stringA;
        String s2 = stringB;
        // If either argument is null, the two count as equal.
        if (s1 == null || s2 == null) {
            return 0;
        }
        int thisMarker = 0;
        int thatMarker = 0;
        int s1Length = s1.length();
        int s2Length = s2.length();
        while (thisMarker < s1Length && thatMarker < s2Length) {
            String thisChunk = getChunk(s1, s1Length, thisMarker);
            thisMarker += thisChunk.length();
            String thatChunk = getChunk(s2, s2Length, thatMarker);
            thatMarker += thatChunk.length();
            // If both chunks contain numeric characters, sort them numerically
            int result;
            // Two digit runs compare by length first: "9" against "10" gives 1 - 2 = -1. Leading
            // zeros add length, so "01" sorts after "1".
            if (isDigit(thisChunk.charAt(0)) && isDigit(thatChunk.charAt(0))) {
                // Simple chunk comparison by length.
                int thisChunkLength = thisChunk.length();
                result = thisChunkLength - thatChunk.length();
                // If equal, the first different number counts
                if (result == 0) {
                    for (int i = 0; i < thisChunkLength; i++) {
                        // Equal-length digit runs are compared character by character, and the
                        // first difference returns at once.
                        result = thisChunk.charAt(i) - thatChunk.charAt(i);
                        if (result != 0) {
                            return result;
                        }
                    }
                }
            } else {
                // A non-digit chunk on either side falls back to case-sensitive String.compareTo.
                result = thisChunk.compareTo(thatChunk);
            }
            if (result != 0)
                return result;
        }
        // Every compared chunk matched, so the shorter string sorts first, e.g. "a1" before "a1b".
        return s1Length - s2Length;
    }

    private final boolean isDigit(char ch) {
        // Accepts only ASCII '0' through '9'; other Unicode digits count as text.
        return ch >= 48 && ch <= 57;
    }

    public static void main(
            String argv[]) {
        List<String> strings = Arrays.asList("sedwre-1.mp3"
                , "sedwre-10.mp3", "sedwre-11.mp3", "sedwre-2.mp3"
                , "sedwre-20.mp3"
        );
        // Prints sedwre-1, 2, 10, 11, 20: the "sedwre-" chunks tie and the numeric chunks decide.
        Collections.sort(strings, new AlphanumComparator());
        System.out.println(strings);
    }
}
