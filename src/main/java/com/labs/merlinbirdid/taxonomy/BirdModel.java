/*
 * Carries one bird species' data, including codes, names, group, sort order, taxon codes,
 * location, observation date and a sequence number, and can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor handle the same fields in the same
 * order, and CREATOR lets the platform rebuild instances through that constructor. Every accessor
 * except getCommonName is a plain field read or write. getCommonName fills a missing common name
 * through a synchronous lookup keyed on speciesCode.
 */
package com.labs.merlinbirdid.taxonomy;

import android.os.Parcel;
import android.os.Parcelable;

import com.labs.merlinbirdid.util.BaseApplication;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Simple POJO for encapsulating the major bird species attributes.
 */
@SuppressWarnings("unused")
public class BirdModel implements Parcelable, Serializable
{
    /**
     * Parcelable implementation
     */
    protected BirdModel(Parcel in)
    {
        // Reads fields in exactly the order writeToParcel writes them; reordering or adding a
        // field on only one side misaligns every later read.
        speciesCode = in.readString();
        commonName = in.readString();
        scientificName = in.readString();
        groupId = in.readInt();
        order = in.readDouble();
        // createStringArrayList returns null when writeStringList was given a null list, so a null
        // taxonCodes survives the round trip.
        taxonCodes = in.createStringArrayList();
        groupName = in.readString();
        locationName = in.readString();
        // Long.MIN_VALUE marks a null date, so a real Date at that exact millisecond would also
        // come back as null.
        long tmpObsDt = in.readLong();
        obsDt = tmpObsDt == Long.MIN_VALUE ? null : new Date(tmpObsDt);
        lifeListSeqNumber = in.readString();
    }

    /**
     * Parcelable implementation
     */
    public static final Creator<BirdModel> CREATOR = new Creator<BirdModel>()
    {
        @Override
        public BirdModel createFromParcel(Parcel in)
        {
            return new BirdModel(in);
        }

        @Override
        public BirdModel[] newArray(int size)
        {
            return new BirdModel[size];
        }
    };

    /**
     * Leaves every field at its default of null, 0 or 0.0, for callers that fill it through
     * setters.
     */
    public BirdModel()
    {
        // no-op
    }

    protected String speciesCode;
    protected String commonName;
    protected String scientificName;
    protected int groupId;
    protected double order;
    protected List<String> taxonCodes;
    private String groupName;
    private String locationName;
    private Date obsDt;

    private String lifeListSeqNumber;


    public String getSpeciesCode()
    {
        return speciesCode;
    }

    public void setSpeciesCode(String speciesCode)
    {
        this.speciesCode = speciesCode;
    }

    public String getCommonName()
    {
        // if null, look up the common name for this speciesCode
        if (this.commonName == null) {
            // The looked-up name is cached in the field, so the lookup runs once per instance; if
            // the lookup yields null, it runs again on each later call.
            this.commonName = new GetCommonNameUseCaseImpl(BaseApplication.context).getCommonNameSync(speciesCode);
            Timber.v("getCommonName(): %s = %s", speciesCode, this.commonName);
        }
        return commonName;
    }

    public void setCommonName(String commonName)
    {
        this.commonName = commonName;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public String getScientificName()
    {
        return scientificName;
    }

    public void setScientificName(String scientificName)
    {
        this.scientificName = scientificName;
    }

    public double getOrder()
    {
        return order;
    }

    public void setOrder(double order)
    {
        this.order = order;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(speciesCode);
        dest.writeString(commonName);
        dest.writeString(scientificName);
        dest.writeInt(groupId);
        dest.writeDouble(order);
        dest.writeStringList(taxonCodes);
        dest.writeString(groupName);
        dest.writeString(locationName);
        // Stores the date as epoch milliseconds, with Long.MIN_VALUE standing for null, to match
        // the read in the Parcel constructor.
        dest.writeLong(obsDt != null ? obsDt.getTime() : Long.MIN_VALUE);
        dest.writeString(lifeListSeqNumber);
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public Date getObsDt()
    {
        return obsDt;
    }

    public void setObsDt(Date obsDt)
    {
        this.obsDt = obsDt;
    }

    public String getLocationName()
    {
        return locationName;
    }

    public void setLocationName(String locationName)
    {
        this.locationName = locationName;
    }

    // /////////////////////////
    // Getters & Setters
    // /////////////////////////
    public String getLifeListSeqNumber()
    {
        return lifeListSeqNumber;
    }


    public void setLifeListSeqNumber(String lifeListSeqNumber)
    {
        this.lifeListSeqNumber = lifeListSeqNumber;
    }

}
