package com.labs.merlinbirdid.widget.fastscroller;

import java.util.HashMap;

/**
 * Supplies the letter-to-position index a fast scroller jumps by.
 */
public interface FastScrolling {

    /**
     * This should return a map of letter index (key) and the position (value).
     */
    public HashMap<String, Integer> getMapIndex();

}
