package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem;

public abstract class BirdIdResultDetailInstalledItemBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager2 carousel;
    @NonNull
    public final TextView carouselCaption;
    @NonNull
    public final ConstraintLayout carouselFrame;
    @NonNull
    public final TextView carouselSequence;
    @NonNull
    public final TextView commonName;
    @NonNull
    public final TextView description;
    @NonNull
    public final MaterialButton info;
    @NonNull
    public final TextView scientificName;
    @NonNull
    public final MaterialButton sound;
    @NonNull
    public final TextView tagLifelist;
    @NonNull
    public final TextView tagRare;
    @NonNull
    public final TextView tagUncommon;
    @NonNull
    public final LinearLayout tags;
    @NonNull
    public final MaterialButton timb;
    /**
     * These values are written through the setters so that the dirty bits and property
     * notifications stay in step. Assigning a field directly does not schedule a rebind.
     */
    @Bindable
    protected boolean mIsPlaying;
    @Bindable
    protected boolean mIsRare;
    @Bindable
    protected boolean mIsUncommon;
    @Bindable
    protected ClassificationItem mItem;
    @Bindable
    protected boolean mShowScientificName;
    /**
     * _localFieldCount is the number of observable objects the binding listens to. The subclass
     * passes 0.
     */
    protected BirdIdResultDetailInstalledItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ViewPager2 carousel, TextView carouselCaption, ConstraintLayout carouselFrame,
            TextView carouselSequence, TextView commonName, TextView description, MaterialButton info,
            TextView scientificName, MaterialButton sound, TextView tagLifelist, TextView tagRare,
            TextView tagUncommon, LinearLayout tags, MaterialButton timb) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carousel = carousel;
        this.carouselCaption = carouselCaption;
        this.carouselFrame = carouselFrame;
        this.carouselSequence = carouselSequence;
        this.commonName = commonName;
        this.description = description;
        this.info = info;
        this.scientificName = scientificName;
        this.sound = sound;
        this.tagLifelist = tagLifelist;
        this.tagRare = tagRare;
        this.tagUncommon = tagUncommon;
        this.tags = tags;
        this.timb = timb;
    }

    public abstract void setIsPlaying(boolean isPlaying);

    public abstract void setIsRare(boolean isRare);

    public abstract void setIsUncommon(boolean isUncommon);

    /**
     * Setter for item
     *
     * @param item
     */
    public abstract void setItem(ClassificationItem item);

    public abstract void setShowScientificName(boolean showScientificName);

    /**
     * Getters return the last value set. The views may not show it until the pending bindings have
     * executed.
     */
    public ClassificationItem getItem() {
        return mItem;
    }

    public boolean getShowScientificName() {
        return mShowScientificName;
    }

    public boolean getIsPlaying() {
        return mIsPlaying;
    }

    public boolean getIsRare() {
        return mIsRare;
    }

    public boolean getIsUncommon() {
        return mIsUncommon;
    }

    /**
     * Inflates a new instance of {@link BirdIdResultDetailInstalledItemBinding}
     * using {@code inflater}
     *
     * @param inflater for inflating the view
     */
    @NonNull
    public static BirdIdResultDetailInstalledItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses whatever default binding component is configured in DataBindingUtil.
        return inflate(inflater,
            DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a new instance of {@link BirdIdResultDetailInstalledItemBinding}
     * using {@code inflater} and {@code bindingComponent} (optional)
     *
     * @param inflater for inflating the view
     * @param bindingComponent to enable two-way binding
     */
    @Deprecated
    @NonNull
    public static BirdIdResultDetailInstalledItemBinding inflate(@NonNull LayoutInflater inflater,
        Object bindingComponent) {
        // No parent is given, so layout_* attributes on the layout root are not applied.
        return ViewDataBinding.<BirdIdResultDetailInstalledItemBinding>inflateInternal(inflater, R.layout.bird_id_result_detail_installed_item, null, false, bindingComponent);
    }

    /**
     * Inflate a new instance of {@link BirdIdResultDetailInstalledItemBinding}
     * using {@code inflater}, {@code viewGroup} and {@code attachToRoot}. If
     * {@code attachToRoot} is true, {@code viewGroup} is the parent of the
     * inflated view and so will be used to create the appropriate
     * {@link LayoutParams}
     *
     * @param inflater for inflating the view
     * @param viewGroup parent of the view if {@code attachToRoot} is true
     * @param attachToRoot whether the view should be directly added to {@code viewGroup}
     */
    @NonNull
    public static BirdIdResultDetailInstalledItemBinding inflate(@NonNull LayoutInflater inflater,
        ViewGroup viewGroup, boolean attachToRoot) {
        // viewGroup supplies layout params for the root even when attachToRoot is false.
        return inflate(inflater, viewGroup, attachToRoot,
            DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a new instance of {@link BirdIdResultDetailInstalledItemBinding}
     * using {@code inflater}, {@code viewgroup}, {@code attachToRoot}, and
     * {@code bindingComponent} (optional).
     *
     * @param inflater for inflating the view
     * @param viewGroup parent of the view if {@code attachToRoot} is true
     * @param attachToRoot whether the view should be directly added to {@code viewGroup}
     * @param bindingComponent to enable two-way binding
     */
    @Deprecated
    @NonNull
    public static BirdIdResultDetailInstalledItemBinding inflate(@NonNull LayoutInflater inflater,
        ViewGroup viewGroup, boolean attachToRoot, Object bindingComponent) {
        // If attachToRoot is true, viewGroup must be non-null, because the view is added to it.
        return ViewDataBinding.<BirdIdResultDetailInstalledItemBinding>inflateInternal(inflater, R.layout.bird_id_result_detail_installed_item, viewGroup, attachToRoot, bindingComponent);
    }

    /**
     * Finds the root view for {@code view} with data-binding
     *
     * @param view root view of previously inflated binding
     */
    @NonNull
    public static BirdIdResultDetailInstalledItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Finds the root view for {@code view} with data-binding
     *
     * @param view root view of previous inflated binding
     * @param bindingComponent to enable two-way binding
     */
    @Deprecated
    @NonNull
    public static BirdIdResultDetailInstalledItemBinding bind(@NonNull View view,
        Object bindingComponent) {
        // The cast relies on view having been inflated from this same layout resource.
        return (BirdIdResultDetailInstalledItemBinding)bind(bindingComponent, view, R.layout.bird_id_result_detail_installed_item);
    }
}
