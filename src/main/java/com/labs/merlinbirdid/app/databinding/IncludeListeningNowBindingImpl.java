/*
 * Implements the listening-now binding, which turns one nullable adapter into the label text and
 * the visibility of two text views. The setter stores the adapter, sets a dirty bit, notifies
 * property id 53 and requests a rebind; executeBindings snapshots and clears the flags under the
 * lock and then applies the result. A non-null adapter shows its label and hides the identify
 * prompt, and a null one does the reverse. The root line itself is never changed by the binding.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class IncludeListeningNowBindingImpl extends IncludeListeningNowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids or includes are listed, so all three views are mapped as bound views.
        sViewsWithIds = null;
    }

    public IncludeListeningNowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root line at 0 and the two text views at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludeListeningNowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself, so the root is exposed as idBirdLine instead of a separate
        // private field.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.idBirdLine.setTag(null);
        this.identifyBird.setTag(null);
        this.listeningNowLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with the invalidate bit, so the first rebind applies
                // every view.
                mDirtyFlags = 0x2L;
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
        // Any id other than 53 is left unhandled and reported as false; a value of another type
        // fails the cast.
        if (53 == variableId) {
            setListeningNow((edu.nornedor.birds.merlin.home.listeningnow.ui.ListeningNowAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListeningNow(@Nullable edu.nornedor.birds.merlin.home.listeningnow.ui.ListeningNowAdapter ListeningNow) {
        this.mListeningNow = ListeningNow;
        // The lock pairs with the locked read and clear in executeBindings, so a change during a
        // rebind is kept for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        edu.nornedor.birds.merlin.home.listeningnow.ui.ListeningNowAdapter listeningNow = mListeningNow;
        java.lang.String listeningNowLabel = null;
        int listeningNowTxtVisibility = 0;
        int listeningNowInfoVisibility = 0;

        // Work happens only when the adapter changed (0x1) or all was invalidated (0x2); the extra
        // condition bits below are local and never stored back.
        if ((dirtyFlags & 0x3L) != 0) {
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= (listeningNow) != (null) ? 0x8L : 0x4L;
            }
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= (listeningNow) != (null) ? 0x10L : 0x20L;
            }
            // getLabel is only called on a non-null adapter; with null the label text is set to
            // null.
            listeningNowLabel = ((listeningNow) != (null)) ? listeningNow.getLabel() : null;
            // the label shows while listening, the identify prompt otherwise
            listeningNowTxtVisibility = ((listeningNow) != (null) ? true : false) ? android.view.View.VISIBLE : android.view.View.GONE;
            // The two visibilities are always opposite, e.g. a non-null adapter gives the label
            // VISIBLE and identifyBird GONE.
            listeningNowInfoVisibility = ((listeningNow) != (null) ? false : true) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The label text is set even when it is about to be hidden, so a later show never displays
        // stale text.
        if ((dirtyFlags & 0x3L) != 0) {
            this.identifyBird.setVisibility(listeningNowInfoVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listeningNowLabel, listeningNowLabel);
            this.listeningNowLabel.setVisibility(listeningNowTxtVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listeningNow
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): listeningNow == null (label hidden)
        flag 3 (0x8L): listeningNow != null (label visible)
        flag 4 (0x10L): listeningNow != null (identify prompt hidden)
        flag 5 (0x20L): listeningNow == null (identify prompt visible)
    flag mapping end*/
}
