/*
 * Holds a partner's name, home page address and logo address as a mutable bean that Android can
 * pass between components inside a Parcel.
 */
package com.labs.merlinbirdid.packs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A partner organisation named by a pack: its name, home page and logo.
 */
public class Partner implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor; Android looks up this static field by
     * name when it unparcels a Partner.
     */
    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };

    private String name;
    private String homePageUrl;
    private String logoUrl;

    public Partner() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them, so changing either order
     * without the other swaps the fields.
     */
    protected Partner(Parcel in) {
        name = in.readString();
        homePageUrl = in.readString();
        logoUrl = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomePageUrl() {
        return homePageUrl;
    }

    public void setHomePageUrl(String homePageUrl) {
        this.homePageUrl = homePageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(homePageUrl);
        dest.writeString(logoUrl);
    }

    @Override
    public String toString() {
        // Leaves logoUrl out of the text.
        return "Partner{name='" + name + "', homePageUrl='" + homePageUrl + "'}";
    }
}
