/*
 * Holds the per-locale text of a pack: name, short and long description, credit text, partner text
 * and what's-new text. It is passed between Android components as a Parcelable. The Parcel
 * constructor reads the six strings in exactly the order writeToParcel writes them. A field added
 * to one side must be added to the other at the same position, or every value after it lands in
 * the wrong field.
 */
package com.labs.merlinbirdid.packs;

import android.os.Parcel;
import android.os.Parcelable;

public class PackDescriptor implements Parcelable {
    /**
     * Android uses this creator to rebuild descriptors, and arrays of them, from a Parcel.
     */
    public static final Creator<PackDescriptor> CREATOR = new Creator<PackDescriptor>() {
        @Override
        public PackDescriptor createFromParcel(Parcel in) {
            return new PackDescriptor(in);
        }

        @Override
        public PackDescriptor[] newArray(int size) {
            return new PackDescriptor[size];
        }
    };

    private String name;
    private String description;
    private String creditText;
    private String partnerText;
    private String longDescription;
    private String whatsNewText;

    public PackDescriptor() {
    }

    /**
     * The read order must match writeToParcel: name, description, credit, partner, long
     * description, what's new.
     */
    protected PackDescriptor(Parcel in) {
        name = in.readString();
        description = in.readString();
        creditText = in.readString();
        partnerText = in.readString();
        longDescription = in.readString();
        whatsNewText = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only the description, name and what's-new text are printed; the credit, partner and
     * long-description text are left out.
     */
    @Override
    public String toString() {
        return "PackDescriptor{" +
                "description='" + description + '\'' +
                ", name='" + name + '\'' +
                ", whatsNewText='" + whatsNewText + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(creditText);
        dest.writeString(partnerText);
        dest.writeString(longDescription);
        dest.writeString(whatsNewText);
    }

    public String getWhatsNewText() {
        return whatsNewText;
    }

    public void setWhatsNewText(String whatsNewText) {
        this.whatsNewText = whatsNewText;
    }

    public String getCreditText() {
        return creditText;
    }

    public void setCreditText(String creditText) {
        this.creditText = creditText;
    }

    public String getPartnerText() {
        return partnerText;
    }

    public void setPartnerText(String partnerText) {
        this.partnerText = partnerText;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }
}
