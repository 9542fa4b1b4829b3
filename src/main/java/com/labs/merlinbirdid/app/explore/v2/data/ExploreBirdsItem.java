/*
 * Holds one species entry for the explore list: a BirdModel plus a frequency score, a cached
 * abundance class and an optional per-year frequency array. Most getters read straight from the
 * wrapped BirdModel. Abundance is derived lazily from the frequency on the first getAbundance
 * call. The Parcel constructor must read fields in the same order writeToParcel writes them.
 */
package com.labs.merlinbirdid.app.explore.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.labs.merlinbirdid.frequency.FrequencyUtil;
import com.labs.merlinbirdid.taxonomy.BirdModel;

import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Model used to denote a species to be displayed to the user as part of the explore birds list. Also
 * encapsulates information such as the scientific name and abundance.
 */
public class ExploreBirdsItem implements Parcelable {

    @SerializedName("bird")
    private BirdModel mBird;

    @SerializedName("frequency")
    private float mFrequency;

    @SerializedName("abundance")
    private Abundance mAbundance;

    @SerializedName("yearFrequency")
    private Float[] mYearFrequency;

    /**
     * NEGATIVE_INFINITY marks "no frequency", which getAbundance turns into OTHER.
     */
    public ExploreBirdsItem() {
        this.mFrequency = Float.NEGATIVE_INFINITY;
    }

    public ExploreBirdsItem(BirdModel bird) {
        this.mBird = bird;
        this.mFrequency = Float.NEGATIVE_INFINITY;
    }

    /**
     * yearFrequency is stored as given and may be null.
     */
    public ExploreBirdsItem(BirdModel bird, float frequency, Float[] yearFrequency) {
        this.mBird = bird;
        this.mFrequency = frequency;
        this.mYearFrequency = yearFrequency;
    }

    /**
     * Computed once and then cached, so a later setFrequency leaves the result unchanged unless
     * setAbundance(null) clears it first. RARE is tested before UNCOMMON, so a bin that passes
     * both checks counts as RARE.
     */
    public Abundance getAbundance() {
        if (mAbundance == null) {
            mAbundance = Abundance.OTHER;
            // For example, an item built with only a BirdModel keeps NEGATIVE_INFINITY here and
            // resolves to OTHER without calling FrequencyUtil.
            if (mFrequency != Float.NEGATIVE_INFINITY) {
                float abundance = FrequencyUtil.getAbundanceBin(mFrequency);
                if (FrequencyUtil.isRare(abundance)) {
                    mAbundance = Abundance.RARE;
                } else if (FrequencyUtil.isUncommon(abundance)) {
                    mAbundance = Abundance.UNCOMMON;
                }
            }
        }

        return mAbundance;
    }

    /**
     * The getters that read from mBird need it to be non-null, and the no-argument constructor
     * leaves it null until setBird is called.
     */
    public String getSpeciesCode() {
        return mBird.getSpeciesCode();
    }

    public String getCommonName() {
        return mBird.getCommonName();
    }

    public String getScientificName() {
        return mBird.getScientificName();
    }

    public float getFrequency() {
        return mFrequency;
    }

    public double getOrder() {
        return mBird.getOrder();
    }

    public int getGroupId() {
        return mBird.getGroupId();
    }

    public void setGroupId(int groupId) {
        mBird.setGroupId(groupId);
    }

    public BirdModel getBird() {
        return mBird;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mBird, flags);
        dest.writeFloat(this.mFrequency);
        // A null abundance is written as -1; otherwise the enum ordinal is written, so reordering
        // Abundance changes how values already in a parcel are read.
        dest.writeInt(this.mAbundance == null ? -1 : this.mAbundance.ordinal());
        dest.writeArray(this.mYearFrequency);
    }

    protected ExploreBirdsItem(Parcel in) {
        this.mBird = in.readParcelable(BirdModel.class.getClassLoader());
        this.mFrequency = in.readFloat();
        int tmpMAbundance = in.readInt();
        // For example, 1 reads back as UNCOMMON and -1 as null, which getAbundance will compute
        // again.
        this.mAbundance = tmpMAbundance == -1 ? null : Abundance.values()[tmpMAbundance];
        // Parcel#readArray returns an Object[], so copy it into a Float[]
        Object[] yearFrequency = in.readArray(Float[].class.getClassLoader());
        // A null array stays null; otherwise the copy has runtime type Float[], so
        // getYearFrequency can return it.
        this.mYearFrequency = yearFrequency == null
                ? null
                : Arrays.copyOf(yearFrequency, yearFrequency.length, Float[].class);
    }

    public static final Creator<ExploreBirdsItem> CREATOR = new Creator<ExploreBirdsItem>() {
        @Override
        public ExploreBirdsItem createFromParcel(Parcel source) {
            return new ExploreBirdsItem(source);
        }

        @Override
        public ExploreBirdsItem[] newArray(int size) {
            return new ExploreBirdsItem[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field by reflection, including a null or still-uncomputed abundance.
        return ToStringBuilder.reflectionToString(this);
    }

    public void setBird(BirdModel bird) {
        this.mBird = bird;
    }

    public void setFrequency(float frequency) {
        this.mFrequency = frequency;
    }

    public void setAbundance(Abundance abundance) {
        this.mAbundance = abundance;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this item.
     */
    public Float[] getYearFrequency() {
        return mYearFrequency;
    }

    public void setYearFrequency(Float[] yearFrequency) {
        this.mYearFrequency = yearFrequency;
    }

    public String getLifelistLocationName() {
        return mBird.getLocationName();
    }

    public Date getLifelistDate() {
        return mBird.getObsDt();
    }

    public String getLifelistSeqNumber() {
        return mBird.getLifeListSeqNumber();
    }

    /**
     * The order of the constants is part of the parcel format through ordinal().
     */
    public enum Abundance {RARE, UNCOMMON, OTHER}
}
