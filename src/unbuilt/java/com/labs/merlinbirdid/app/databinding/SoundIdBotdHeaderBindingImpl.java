/*
 * Implements the header binding: it maps seven views from the layout, then shows or hides the
 * close button from isClosable and puts the bird's common name into its text view. Each setter
 * stores its value, sets its own bit in mDirtyFlags under a lock, reports the change and requests
 * a rebind; invalidateAll sets a separate bit that stands for every value. executeBindings takes
 * and clears the bits and reapplies only the views whose inputs changed.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.botd.BirdOfTheDay;

public class SoundIdBotdHeaderBindingImpl extends SoundIdBotdHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The card root, close button and common-name view take slots 0 to 2 through their layout
        // tags, so these IDs start at 3.
        sViewsWithIds.put(R.id.botd_header, 3);
        sViewsWithIds.put(R.id.botd_image, 4);
        sViewsWithIds.put(R.id.blur_view, 5);
        sViewsWithIds.put(R.id.botd_title, 6);
    }

    public SoundIdBotdHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: three tagged views plus the four ID views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SoundIdBotdHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (eightbitlab.com.blurview.BlurView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // These three views were found by tag, so their tags are cleared once mapped.
        this.botdCard.setTag(null);
        this.botdClose.setTag(null);
        this.botdCommonName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 replaces any pending bits; both masks in executeBindings (0x5 and 0x6)
                // include it, so a full invalidate reapplies both the visibility and the text.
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
        // Ids match the ones each setter reports to notifyPropertyChanged; an unknown id returns
        // false, and a null value for the boolean fails when unboxed.
        if (23 == variableId) {
            setIsClosable((boolean) variable);
        }
        else if (4 == variableId) {
            setBotd((BirdOfTheDay) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsClosable(boolean IsClosable) {
        this.mIsClosable = IsClosable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setBotd(@Nullable BirdOfTheDay Botd) {
        this.mBotd = Botd;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
        boolean isClosable = mIsClosable;
        BirdOfTheDay botd = mBotd;
        java.lang.String botdCommonName = null;
        int botdCloseViewVISIBLEIsClosableVISIBLEGONE = 0;

        // For example, after setBotd alone the flags are 0x2: 0x2 & 0x5 is zero, so the close
        // button is untouched, while 0x2 & 0x6 is non-zero, so the name is read, or set to null
        // when botd is null.
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if(isClosable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // read IsClosable ? View.VISIBLE : View.GONE
            botdCloseViewVISIBLEIsClosableVISIBLEGONE = ((isClosable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // read botd.getCommonName()
                botdCommonName = (botd != null) ? botd.getCommonName() : null;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.botdClose.setVisibility(botdCloseViewVISIBLEIsClosableVISIBLEGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null botd leaves botdCommonName null, so the text view receives null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.botdCommonName, botdCommonName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isClosable
        flag 1 (0x2L): botd
        flag 2 (0x4L): null
        flag 3 (0x8L): isClosable ? View.VISIBLE : View.GONE
        flag 4 (0x10L): isClosable ? View.VISIBLE : View.GONE
    flag mapping end*/
}
