package com.labs.merlinbirdid.widget.swipetoreveal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open or closed state of SwipeRevealLayout rows by an id of their data, so a recycled
 * row shows the state of the item it is bound to; optionally only one row stays open.
 */
public class ViewBinderHelper {

    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();
    private final Set<String> mOpenIds = new HashSet<>();
    private boolean mOpenOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        mOpenOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout layout, final String id) {
        mLayouts.values().remove(layout);
        mLayouts.put(id, layout);
        layout.mOnStateChangeListener = open -> {
            if (!open) {
                mOpenIds.remove(id);
                return;
            }
            mOpenIds.add(id);
            if (mOpenOnlyOne) {
                for (Map.Entry<String, SwipeRevealLayout> entry : mLayouts.entrySet()) {
                    if (!entry.getKey().equals(id)) {
                        closeLayout(entry.getKey());
                    }
                }
            }
        };
        if (mOpenIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void closeLayout(String id) {
        mOpenIds.remove(id);
        SwipeRevealLayout layout = mLayouts.get(id);
        if (layout != null && layout.isOpened()) {
            layout.close(true);
        }
    }
}
