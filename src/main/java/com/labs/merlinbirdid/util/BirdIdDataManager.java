/*
 * Holds the state of one bird-identification session in the default SharedPreferences: flow type,
 * coordinates, city, date, photo URIs, chosen colors, size, behavior and top-ranked species codes.
 * A single instance is created when the class loads, and its constructor wipes every stored value,
 * so each process starts a fresh session; clear does the same wipe later. Unset values are kept as
 * sentinels: -1 for behavior and size, DATE_NOT_SET for the date and Float.MAX_VALUE for
 * coordinates. Writes use apply, so reads see new values at once while the disk write happens
 * later.
 */
package com.labs.merlinbirdid.util;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class BirdIdDataManager {

    /**
     * Long.MIN_VALUE lies below any real timestamp, so a stored date counts as set only when it is
     * strictly greater than this.
     */
    public static final long DATE_NOT_SET = Long.MIN_VALUE;

    private SharedPreferences mPref;

    /**
     * Created eagerly during class initialization, which needs BaseApplication.context to be ready
     * first.
     */
    private static BirdIdDataManager ourInstance = new BirdIdDataManager();

    private static final String PREF_KEY_BEHAVIOR = "BirdIdDataManager.behavior";
    private static final String PREF_KEY_CITY = "BirdIdDataManager.city";
    private static final String PREF_KEY_COLORS = "BirdIdDataManager.colors";
    private static final String PREF_KEY_CROPPED_PHOTO_URI = "BirdIdDataManager.croppedPhotoUri";
    private static final String PREF_KEY_DATE = "BirdIdDataManager.date";
    private static final String PREF_KEY_FLOW_TYPE = "BirdIdDataManager.flowType";
    private static final String PREF_KEY_IS_DATE_FROM_EXIF = "BirdIdDataManager.isDateFromExif";
    private static final String PREF_KEY_LATITUDE = "BirdIdDataManager.latitude";
    private static final String PREF_KEY_LONGITUDE = "BirdIdDataManager.longitude";
    private static final String PREF_KEY_ORIGINAL_PHOTO_URI = "BirdIdDataManager.photoUri";
    private static final String PREF_KEY_SIZE = "BirdIdDataManager.size";
    private static final String PREF_KEY_TOP_BIRDS = "BirdIdDataManager.topBirds";

    /**
     * Returns null when no coordinates are stored; otherwise the stored city, possibly null,
     * becomes the location name.
     */
    public LocationModel buildLocation() {
        LatLng coordinates = getCoordinates();
        LocationModel locationModel = null;

        if (coordinates != null) {
            locationModel = new LocationModel();
            locationModel.setLatitude(coordinates.latitude);
            locationModel.setLongitude(coordinates.longitude);
            locationModel.setName(getCity());
        }

        Timber.d("buildLocation(): locationModel = %s", locationModel);

        return locationModel;
    }

    public enum BirdIdFlowType {
        PHOTO, QUESTIONS, SWARO_DG, SOUND, FALKE
    }

    private BirdIdDataManager() {
        mPref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);

        // Resetting here discards anything a previous process left behind, before any caller can
        // read it.
        reset();
    }

    public static BirdIdDataManager getInstance() {
        return ourInstance;
    }

    public BirdIdFlowType getFlowType() {
        String flowType = mPref.getString(PREF_KEY_FLOW_TYPE, null);
        if (StringUtils.isNotBlank(flowType)) {
            // setFlowType stores the enum name. A name that matches none of the constants makes
            // valueOf throw.
            return BirdIdFlowType.valueOf(flowType);
        }

        return null;
    }

    public void setFlowType(BirdIdFlowType flowType) {
        final String flowTypeName = flowType != null ? flowType.name() : null;
        mPref.edit().putString(PREF_KEY_FLOW_TYPE, flowTypeName).apply();
    }

    public LatLng getCoordinates() {
        // Float.MAX_VALUE marks an unset coordinate, and both coordinates must be set for a LatLng
        // to be returned.
        final float latitude = mPref.getFloat(PREF_KEY_LATITUDE, Float.MAX_VALUE);
        final float longitude = mPref.getFloat(PREF_KEY_LONGITUDE, Float.MAX_VALUE);

        if (latitude != Float.MAX_VALUE && longitude != Float.MAX_VALUE) {
            return new LatLng(latitude, longitude);
        }

        return null;
    }

    public void setCoordinates(LatLng coordinates) {
        float latitude = Float.MAX_VALUE;
        float longitude = Float.MAX_VALUE;

        if (coordinates != null) {
            // Stored as float, so the coordinates read back carry less precision than the double
            // values passed in.
            latitude = (float) coordinates.latitude;
            longitude = (float) coordinates.longitude;
        }

        mPref.edit().putFloat(PREF_KEY_LATITUDE, latitude).apply();
        mPref.edit().putFloat(PREF_KEY_LONGITUDE, longitude).apply();
    }

    public List<String> getTopBirds() {
        final Set<String> speciesCodeSet = mPref.getStringSet(PREF_KEY_TOP_BIRDS, null);
        if (speciesCodeSet != null) {
            // Built from a set, so the list order need not match the order passed to setTopBirds.
            return new ArrayList<>(speciesCodeSet);
        }

        return null;
    }

    public void setTopBirds(List<Bird> birds) {
        Set<String> set = null;
        if (birds != null) {
            // Only species codes are kept: null birds are skipped and repeated codes collapse into
            // one entry. A null list stores null, which removes the entry.
            set = new HashSet<>();
            for (Bird bird : birds) {
                if (bird != null) {
                    set.add(bird.getSpeciesCode());
                }
            }
        }

        mPref.edit().putStringSet(PREF_KEY_TOP_BIRDS, set).apply();
    }

    public void clear() {
        reset();
    }

    private void reset() {
        Timber.d("reset()");

        // Puts every field back to its unset value; setDate also resets the EXIF flag to false.
        setCity(null);
        setBehavior(-1);
        setColors(null);
        setCroppedPhotoUri(null);
        setDate(DATE_NOT_SET, false);
        setPhotoUri(null);
        setSize(-1);
        setTopBirds(null);
        setCoordinates(null);
        setFlowType(null);
    }

    public int getBehavior() {
        return mPref.getInt(PREF_KEY_BEHAVIOR, -1);
    }

    public void setBehavior(int behavior) {
        mPref.edit().putInt(PREF_KEY_BEHAVIOR, behavior).apply();
    }

    public String getCity() {
        return mPref.getString(PREF_KEY_CITY, null);
    }

    public void setCity(String city) {
        mPref.edit().putString(PREF_KEY_CITY, city).apply();
    }

    public Set<String> getColors() {
        return mPref.getStringSet(PREF_KEY_COLORS, null);
    }

    public void setColors(Set<String> colors) {
        mPref.edit().putStringSet(PREF_KEY_COLORS, colors).apply();
    }

    public Uri getCroppedPhotoUri() {
        final String croppedPhotoUri = mPref.getString(PREF_KEY_CROPPED_PHOTO_URI, null);
        if (StringUtils.isNotBlank(croppedPhotoUri)) {
            return Uri.parse(croppedPhotoUri);
        }

        return null;
    }

    public void setCroppedPhotoUri(Uri croppedPhotoUri) {
        final String croppedPhotoUriString = croppedPhotoUri != null ? croppedPhotoUri.toString() : null;
        mPref.edit().putString(PREF_KEY_CROPPED_PHOTO_URI, croppedPhotoUriString).apply();
    }

    public long getDate() {
        return mPref.getLong(PREF_KEY_DATE, DATE_NOT_SET);
    }

    public void setDate(long date, boolean isDateFromExif) {
        // Date and EXIF flag go into a single edit, so they change together.
        mPref.edit().putLong(PREF_KEY_DATE, date).putBoolean(PREF_KEY_IS_DATE_FROM_EXIF, isDateFromExif).apply();
    }

    public boolean isDateFromExif() {
        return mPref.getBoolean(PREF_KEY_IS_DATE_FROM_EXIF, false);
    }

    public Uri getPhotoUri() {
        final String croppedPhotoUri = mPref.getString(PREF_KEY_ORIGINAL_PHOTO_URI, null);
        if (StringUtils.isNotBlank(croppedPhotoUri)) {
            return Uri.parse(croppedPhotoUri);
        }

        return null;
    }

    public void setPhotoUri(Uri originalPhotoUri) {
        final String originalPhotoUriString = originalPhotoUri != null ? originalPhotoUri.toString() : null;
        mPref.edit().putString(PREF_KEY_ORIGINAL_PHOTO_URI, originalPhotoUriString).apply();
    }

    public int getSize() {
        return mPref.getInt(PREF_KEY_SIZE, -1);
    }

    public void setSize(int size) {
        mPref.edit().putInt(PREF_KEY_SIZE, size).apply();
    }
}
