/*
 * Computes the expanded sound entry's views from its item and isPlaying variables, tracking
 * changes in a dirty mask so that each pass touches only what changed. Construction maps the
 * layout into fourteen slots and passes the typed views to the parent constructor. It then calls
 * invalidateAll, which marks everything for the first pass. setItem and setIsPlaying store their
 * value, raise bit 0x1 or 0x2 and request a rebind. executeBindings takes and clears the mask
 * under the lock, reads the item's four strings or picks the button drawable as needed, and then
 * writes them to the views. Bit 0x4 means all views must be refreshed.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public class SoundEntryExpandedBindingImpl extends SoundEntryExpandedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views reached by id rather than by binding tag: slots 6 to 13 hold sound_item,
        // spectrogram, the center line, progress, position, slash, duration and the metadata
        // container.
        sViewsWithIds.put(R.id.sound_item, 6);
        sViewsWithIds.put(R.id.spectrogram, 7);
        sViewsWithIds.put(R.id.spectrogram_center_line, 8);
        sViewsWithIds.put(R.id.progress, 9);
        sViewsWithIds.put(R.id.position, 10);
        sViewsWithIds.put(R.id.slash, 11);
        sViewsWithIds.put(R.id.duration, 12);
        sViewsWithIds.put(R.id.metadata_container, 13);
    }
    @NonNull
    private final android.widget.FrameLayout boundView0;

    public SoundEntryExpandedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: 0 to 5 for tagged views (root, button, title, author, location, date) and 6 to
        // 13 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SoundEntryExpandedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order follows the parent's parameter list, so slot 1 becomes playPauseButton
        // and slot 12 becomes duration; reordering either side assigns the wrong view to a field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.labs.merlinbirdid.widget.StaticSpectrogramView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        // Only the tagged views are cleared here; id-mapped views such as spectrogram carry no
        // binding tag.
        this.author.setTag(null);
        this.date.setTag(null);
        this.location.setTag(null);
        this.boundView0 = (android.widget.FrameLayout) bindings[0];
        this.boundView0.setTag(null);
        this.playPauseButton.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps both test masks, 0x5 and 0x6, so the next pass rewrites the text
                // views and the button image.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 36: item
        if (36 == variableId) {
            setItem((com.labs.merlinbirdid.model.SoundCallsItem) variable);
        }
        // 27: isPlaying
        else if (27 == variableId) {
            // A null Boolean throws NullPointerException during unboxing.
            setIsPlaying((Boolean) variable);
        }
        else {
            // Other ids return false, leaving this binding's state unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.labs.merlinbirdid.model.SoundCallsItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs property listeners, while requestRebind separately
        // schedules the view update.
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public void setIsPlaying(boolean IsPlaying) {
        this.mIsPlaying = IsPlaying;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declared 0 local fields, so no observed field exists and a field change
        // never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen together, so a setter call arriving mid-pass sets
            // a fresh bit and schedules another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.labs.merlinbirdid.model.SoundCallsItem item = mItem;
        java.lang.String itemSoundCallAuthor = null;
        java.lang.String itemDate = null;
        java.lang.String itemSoundCallTitle = null;
        java.lang.String itemLocation = null;
        android.graphics.drawable.Drawable playPauseButtonAndroidComLabsMerlinbirdidAppRDrawableLichenIcCirclePauseIsPlayingPlayPauseButtonAndroidComLabsMerlinbirdidAppRDrawableLichenIcCirclePlay = null;
        boolean isPlaying = mIsPlaying;

        // With only setIsPlaying called, the mask is 0x2, and 0x2 & 0x5 is 0, so the item is not
        // read again.
        if ((dirtyFlags & 0x5L) != 0) {



                // If item is null, the four strings stay null and the text views receive null.
                if (item != null) {
                    // read item.soundCallAuthor
                    itemSoundCallAuthor = item.getSoundCallAuthor();
                    // read item.date
                    itemDate = item.getDate();
                    // read item.soundCallTitle
                    itemSoundCallTitle = item.getSoundCallTitle();
                    // read item.location
                    itemLocation = item.getLocation();
                }
        }
        // Example: after setIsPlaying(true) the mask is 0x2, 0x2 & 0x6 is 0x2, and the pause
        // drawable is loaded through AppCompatResources with the button's own context, so the
        // image resolves against that view's theme.
        if ((dirtyFlags & 0x6L) != 0) {
                if (isPlaying) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }


                // read isPlaying ? @drawable/lichen_ic_circle_pause : @drawable/lichen_ic_circle_play
                playPauseButtonAndroidComLabsMerlinbirdidAppRDrawableLichenIcCirclePauseIsPlayingPlayPauseButtonAndroidComLabsMerlinbirdidAppRDrawableLichenIcCirclePlay = ((isPlaying) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(playPauseButton.getContext(), R.drawable.lichen_ic_circle_pause)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(playPauseButton.getContext(), R.drawable.lichen_ic_circle_play)));
        }
        // Views are written only after all values are computed, using the same masks as the reads.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.author, itemSoundCallAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, itemDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, itemLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemSoundCallTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // This also runs on a full invalidation, so the first pass always shows either the
            // play or the pause image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playPauseButton, playPauseButtonAndroidComLabsMerlinbirdidAppRDrawableLichenIcCirclePauseIsPlayingPlayPauseButtonAndroidComLabsMerlinbirdidAppRDrawableLichenIcCirclePlay);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): isPlaying
        flag 2 (0x4L): null
    flag mapping end*/
}
