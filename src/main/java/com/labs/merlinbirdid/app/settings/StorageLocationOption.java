/*
 * Describes one candidate storage directory for a selection list: its base folder, display title,
 * removable-media flag and selected state. Free space is queried from the file system on each
 * getBytesAvailable call, including from toString. Equality compares the location alone.
 */
package com.labs.merlinbirdid.app.settings;

import com.labs.merlinbirdid.util.FileUtil;

import java.io.File;

import timber.log.Timber;

public class StorageLocationOption {
    private File location; // basePath for storage
    private String title; // Title for UI
    private boolean isRemovableMedia; //Set to true if it's removable media
    private boolean selected;

    /**
     * Not cached, so each call asks FileUtil again and logs the result.
     */
    public long getBytesAvailable() {
        long bytesAvailable = FileUtil.getBytesAvailable(location);
        Timber.d("getBytesAvailable(): bytesAvailable = %d", bytesAvailable);
        return bytesAvailable;
    }

    public boolean isRemovableMedia() {
        return isRemovableMedia;
    }

    public void setRemovableMedia(boolean removableMedia) {
        isRemovableMedia = removableMedia;
    }

    /**
     * Requires location to be set; toString calls this too.
     */
    public String getDisplayPath() {
        return location.getAbsolutePath();
    }

    @Override
    public String toString() {
        return
            "path=" + getDisplayPath() +
            ",isRemovableMedia=" + isRemovableMedia() +
            ",bytesAvailable=" + getBytesAvailable();
    }

    public File getLocation() {
        return location;
    }

    public void setLocation(File location) {
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Two options are equal only when both locations are non-null and the File objects are equal.
     * Title and flags are ignored, and an option with a null location equals nothing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StorageLocationOption) {
            if (((StorageLocationOption)obj).location != null && location != null) {
                return (((StorageLocationOption) obj).location).equals(location);
            }
        }
        return false;
    }
}
