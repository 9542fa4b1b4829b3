/*
 * Draws one photo-library row from a PhotoLibraryItem. A placeholder item shows the loading text.
 * A loaded item shows the top-ranked bird's common name, or the no-results text when that name is
 * empty or cannot be reached. The scientific-name view is shown or hidden by showScientificName.
 * setItem and setShowScientificName set dirty bits 0x1 and 0x4 and request a rebind;
 * executeBindings takes the bits and updates only the views those bits cover. No fields are
 * observed, so onFieldChange never reports a change.
 */
package com.labs.merlinbirdid.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.falke.photolibrary.data.FalkeIdDto;
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem;

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FalkePhotoLibraryItemBindingImpl extends FalkePhotoLibraryItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes. The five views listed below are looked up by id into slots 5 to 9, while
        // slots 0 to 4 are the views bound by tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_container, 5);
        sViewsWithIds.put(R.id.thumbnail, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.ic_arrow, 8);
        sViewsWithIds.put(R.id.overlay_selected, 9);
    }

    public FalkePhotoLibraryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has 10 binding slots in total.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FalkePhotoLibraryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (View) bindings[7]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (View) bindings[9]
            , (TextView) bindings[2]
            , (ShimmerFrameLayout) bindings[0]
            , (ShapeableImageView) bindings[6]
            );
        // Only the tag-mapped views in slots 0 to 4 have their tags cleared. The id-mapped views
        // carry no binding tag.
        this.commonName.setTag(null);
        this.loading.setTag(null);
        this.noResults.setTag(null);
        this.scientificName.setTag(null);
        this.shimmerViewContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate bit. It falls inside both the 0x9 and 0xc masks, so every
                // view is rewritten.
                mDirtyFlags = 0x8L;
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
        // Ids: 36 is item, 46 is position, 47 is showScientificName. The Integer and Boolean casts
        // are unboxed, so those two must be non-null.
        if (36 == variableId) {
            setItem((PhotoLibraryItem) variable);
        }
        else if (46 == variableId) {
            setPosition((Integer) variable);
        }
        else if (47 == variableId) {
            setShowScientificName((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable PhotoLibraryItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x1 is the item bit. It drives every item-derived write through the 0x9 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setShowScientificName(boolean ShowScientificName) {
        this.mShowScientificName = ShowScientificName;
        synchronized(this) {
            // 0x4 is the scientific-name bit. It affects only the scientificName visibility,
            // through the 0xc mask.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setPosition(int Position) {
        // Only stores the value: no dirty bit, no notification and no rebind request, so no view
        // changes.
        this.mPosition = Position;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means a setter that runs during binding
            // sets bits for the next pass.
            mDirtyFlags = 0;
        }
        PhotoLibraryItem item = mItem;
        boolean showScientificName = mShowScientificName;
        FalkeIdDto itemFalkeId = null;
        FalkeIdDto.Item itemFalkeIdTop1 = null;
        FalkeIdDto.Bird itemFalkeIdTop1Bird = null;
        java.lang.String itemFalkeIdTop1BirdCommonName = null;
        java.lang.String itemFalkeIdTop1BirdScientificName = null;
        int itemFalkeIdTop1BirdCommonNameLength = 0;
        boolean itemIsPlaceholder = false;
        boolean commonNameIsNotEmpty = false;
        boolean commonNameIsEmpty = false;
        boolean notItemIsPlaceholder = false;
        boolean commonNameVisible = false;
        boolean noResultsVisible = false;
        int itemIsPlaceholderViewVISIBLEViewGONE = 0;
        int commonNameVisibility = 0;
        int noResultsVisibility = 0;
        int showScientificNameViewVISIBLEViewGONE = 0;

        // 0x9 is the item bit plus the invalidate bit. A null item leaves isPlaceholder false and
        // falkeId null.
        if ((dirtyFlags & 0x9L) != 0) {
                if (item != null) {
                    // read item.falkeId
                    itemFalkeId = item.getFalkeId();
                    // read item.isPlaceholder
                    itemIsPlaceholder = item.isPlaceholder();
                }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemIsPlaceholder) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // Each link in item.falkeId.top1.bird is null-checked. A missing link leaves both
            // names null and the length 0.
            if (itemFalkeId != null) {
                // read item.falkeId.top1
                itemFalkeIdTop1 = itemFalkeId.getTop1();
            }
            // read item.isPlaceholder ? View.VISIBLE : View.GONE
            itemIsPlaceholderViewVISIBLEViewGONE = (itemIsPlaceholder) ? View.VISIBLE : View.GONE;
            if (itemFalkeIdTop1 != null) {
                // read item.falkeId.top1.bird
                itemFalkeIdTop1Bird = itemFalkeIdTop1.getBird();
            }
            if (itemFalkeIdTop1Bird != null) {
                // read item.falkeId.top1.bird.commonName
                itemFalkeIdTop1BirdCommonName = itemFalkeIdTop1Bird.getCommonName();
                // read item.falkeId.top1.bird.scientificName
                itemFalkeIdTop1BirdScientificName = itemFalkeIdTop1Bird.getScientificName();
            }
            if (itemFalkeIdTop1BirdCommonName != null) {
                // read item.falkeId.top1.bird.commonName.length()
                itemFalkeIdTop1BirdCommonNameLength = itemFalkeIdTop1BirdCommonName.length();
            }
            // A null name and an empty name both give length 0. Example: a bird whose commonName
            // is null makes commonNameIsEmpty true. The two flags are always opposites.
            commonNameIsNotEmpty = itemFalkeIdTop1BirdCommonNameLength > 0;
            commonNameIsEmpty = itemFalkeIdTop1BirdCommonNameLength == 0;
            if((dirtyFlags & 0x9L) != 0) {
                if(commonNameIsNotEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(commonNameIsEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }

        // 0xc is the scientific-name bit plus the invalidate bit. This branch does not depend on
        // the item.
        if ((dirtyFlags & 0xcL) != 0) {
            if((dirtyFlags & 0xcL) != 0) {
                if(showScientificName) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read showScientificName ? View.VISIBLE : View.GONE
            showScientificNameViewVISIBLEViewGONE = (showScientificName) ? View.VISIBLE : View.GONE;
        }

        // 0x200 (name not empty) or 0x2000 (name empty) is set whenever the item branch ran, so
        // placeholder status is negated only when one of the final visibilities needs it.
        if ((dirtyFlags & 0x2200L) != 0) {
            // read !item.isPlaceholder
            notItemIsPlaceholder = !itemIsPlaceholder;
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // common name is shown only for a loaded item with a name, "no results" only for a loaded item without one
            commonNameVisible = (commonNameIsNotEmpty) ? notItemIsPlaceholder : false;
            // Example: not a placeholder and name "" gives noResults VISIBLE and commonName GONE.
            // A placeholder gives both GONE while loading is VISIBLE.
            noResultsVisible = (commonNameIsEmpty) ? notItemIsPlaceholder : false;
            if((dirtyFlags & 0x9L) != 0) {
                if(commonNameVisible) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(noResultsVisible) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            commonNameVisibility = (commonNameVisible) ? View.VISIBLE : View.GONE;
            noResultsVisibility = (noResultsVisible) ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // The scientific-name text is set from the item even while hidden. Its visibility is
            // written separately under 0xc, so toggling it does not re-read the item.
            TextViewBindingAdapter.setText(this.commonName, itemFalkeIdTop1BirdCommonName);
            this.commonName.setVisibility(commonNameVisibility);
            this.loading.setVisibility(itemIsPlaceholderViewVISIBLEViewGONE);
            this.noResults.setVisibility(noResultsVisibility);
            TextViewBindingAdapter.setText(this.scientificName, itemFalkeIdTop1BirdScientificName);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.scientificName.setVisibility(showScientificNameViewVISIBLEViewGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no outside change can mark this binding dirty.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
