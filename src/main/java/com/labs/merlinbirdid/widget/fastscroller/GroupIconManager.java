/*
 * Maps each bird group to a drawable resource and loads those drawables on demand from the
 * application resources through one shared instance. The strip's icon size is read from the
 * waterfowl drawable, so every group's icon is assumed to share that size.
 */
package com.labs.merlinbirdid.widget.fastscroller;

import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.util.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class GroupIconManager{

    private static final GroupIconManager mInstance = new GroupIconManager();

    /**
     * Filled once in the constructor with fourteen groups; groups absent here get no silo.
     */
    private Map<GroupIcon, Integer> mMapIcons = new HashMap<>();

    private GroupIconManager() {

        mMapIcons.put(GroupIcon.WATERFOWLS, R.drawable.waterfowls);
        mMapIcons.put(GroupIcon.SHOREBIRDS, R.drawable.shorebirds);  //shorebirds
        mMapIcons.put(GroupIcon.WADERS, R.drawable.herons);  //grebes / waders
        mMapIcons.put(GroupIcon.DOVES, R.drawable.doves);  //doves
        mMapIcons.put(GroupIcon.HAWKS, R.drawable.raptors);  //raptors
        mMapIcons.put(GroupIcon.HUMMINGBIRDS, R.drawable.hummingbirds);  //hummingbirds
        mMapIcons.put(GroupIcon.SWIFTS_SWALLOWS, R.drawable.swifts);  //swifts / swallows
        mMapIcons.put(GroupIcon.CORVIDS, R.drawable.corvids);  //corvids
        mMapIcons.put(GroupIcon.THRUSHES, R.drawable.thrushes); //thrushes
        mMapIcons.put(GroupIcon.WRENS, R.drawable.wrens);  //wrens
        mMapIcons.put(GroupIcon.WOOD_WARBLERS, R.drawable.warblers);  //warblers
        mMapIcons.put(GroupIcon.SPARROWS, R.drawable.sparrows);  //sparrows
        mMapIcons.put(GroupIcon.FINCHES, R.drawable.finches);  //finches
        mMapIcons.put(GroupIcon.BLACKBIRDS, R.drawable.icterids);  //blackbirds
    }

    public static GroupIconManager getInstance() {
        return mInstance;
    }

    public int getIconWidth() {
        // Loads a new drawable each call just to read its size; waterfowl is always mapped, so
        // this never meets a null silo.
        return getSilo(GroupIcon.WATERFOWLS).getIntrinsicWidth();
    }

    public int getIconHeight() {
        return getSilo(GroupIcon.WATERFOWLS).getIntrinsicHeight();
    }

    /**
     * loads the silo (drawable) for the given {@code group}.
     *
     * @param group the group
     * @return the resulting silo, or null if no silo was found
     */
    public Drawable getSilo(final GroupIcon group) {
        // Each call inflates a new drawable from the application context, so callers do not share
        // drawable state.
        Integer drawableResId = mMapIcons.get(group);
        if (null != drawableResId) {
            return ResourcesCompat.getDrawable(BaseApplication.context.getResources(), drawableResId, null);
        }

        return null;
    }
}
