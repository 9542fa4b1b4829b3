/*
 * Holds a pack's metadata: sizes, checksums and species lists for the full pack and for an update,
 * its region polygon, dates and localized texts. Fields are filled through plain setters. The
 * getters hand back the stored arrays and lists themselves, so changes made through them show in
 * the pack. isUpdate tells from the downloaded zip's file name which of the two downloads it is.
 * The text getters pick one descriptor on each call, based on the default locale.
 */
package com.labs.merlinbirdid.packs;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * A bird pack as the packs manifest describes it (see {@link PackBuilder}), or as it was
 * registered when installed (see {@link com.labs.merlinbirdid.service.packs.PackModelToPackAdapter}).
 * The texts come from the descriptor of the device locale.
 */
public class Pack {

    private String id;
    private long size;
    private long updateSize;
    private long sizeUncompressed;
    private long updateSizeUncompressed;
    private Date dateAvailable;
    private Date dateInstalled;
    /**
     * Keyed by locale strings such as "de_DE" or "de"; getLocalDescriptor picks the entry.
     */
    private Map<String, PackDescriptor> descriptor;
    private String[] species;
    private String imageUrl;
    private Partner[] partners;
    private String md5;
    private String updateMd5;
    private ArrayList<LatLng> regionPolygon;
    /**
     * isUpdate treats zero or a negative value as never an update.
     */
    private int updateVersion;
    private String[] updateAddedSpeciesCodes;
    private String[] updateRemovedSpeciesCodes;
    private String taxonomyVersion;
    private String zipFilePath;
    private String[] speciesToAdd;
    private String[] speciesToRemove;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getUpdateSize() {
        return updateSize;
    }

    public void setUpdateSize(long updateSize) {
        this.updateSize = updateSize;
    }

    public long getSizeUncompressed() {
        return sizeUncompressed;
    }

    public void setSizeUncompressed(long sizeUncompressed) {
        this.sizeUncompressed = sizeUncompressed;
    }

    public long getUpdateSizeUncompressed() {
        return updateSizeUncompressed;
    }

    public void setUpdateSizeUncompressed(long updateSizeUncompressed) {
        this.updateSizeUncompressed = updateSizeUncompressed;
    }

    public Date getDateAvailable() {
        return dateAvailable;
    }

    public void setDateAvailable(Date dateAvailable) {
        this.dateAvailable = dateAvailable;
    }

    public Date getDateInstalled() {
        return dateInstalled;
    }

    public void setDateInstalled(Date dateInstalled) {
        this.dateInstalled = dateInstalled;
    }

    public Map<String, PackDescriptor> getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(Map<String, PackDescriptor> descriptor) {
        this.descriptor = descriptor;
    }

    public String[] getSpecies() {
        return species;
    }

    public void setSpecies(String[] species) {
        this.species = species;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Partner[] getPartners() {
        return partners;
    }

    public void setPartners(Partner[] partners) {
        this.partners = partners;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUpdateMd5() {
        return updateMd5;
    }

    public void setUpdateMd5(String updateMd5) {
        this.updateMd5 = updateMd5;
    }

    public ArrayList<LatLng> getRegionPolygon() {
        return regionPolygon;
    }

    public void setRegionPolygon(ArrayList<LatLng> regionPolygon) {
        this.regionPolygon = regionPolygon;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(int updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String[] getUpdateAddedSpeciesCodes() {
        return updateAddedSpeciesCodes;
    }

    public void setUpdateAddedSpeciesCodes(String[] updateAddedSpeciesCodes) {
        this.updateAddedSpeciesCodes = updateAddedSpeciesCodes;
    }

    public String[] getUpdateRemovedSpeciesCodes() {
        return updateRemovedSpeciesCodes;
    }

    public void setUpdateRemovedSpeciesCodes(String[] updateRemovedSpeciesCodes) {
        this.updateRemovedSpeciesCodes = updateRemovedSpeciesCodes;
    }

    public String getTaxonomyVersion() {
        return taxonomyVersion;
    }

    public void setTaxonomyVersion(String taxonomyVersion) {
        this.taxonomyVersion = taxonomyVersion;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public String[] getSpeciesToAdd() {
        return speciesToAdd;
    }

    public void setSpeciesToAdd(String[] speciesToAdd) {
        this.speciesToAdd = speciesToAdd;
    }

    public String[] getSpeciesToRemove() {
        return speciesToRemove;
    }

    public void setSpeciesToRemove(String[] speciesToRemove) {
        this.speciesToRemove = speciesToRemove;
    }

    /**
     * An update is downloaded as "<id>.<updateVersion>.zip" (see PackDto.getDownloadFileName), the
     * full pack as "<id>.zip".
     */
    public boolean isUpdate() {
        // Without a file path or a positive updateVersion there is nothing to compare, so the pack
        // is not an update.
        if (zipFilePath == null || updateVersion <= 0) {
            return false;
        }
        // File only splits off the name here; the file need not exist.
        String name = new java.io.File(zipFilePath).getName();
        // With id "p1" and updateVersion 3, "/dl/p1.3.zip" is an update, while "/dl/p1.zip" and
        // "/dl/p1.2.zip" are not. The folder part of the path plays no part.
        return name.equals(id + "." + updateVersion + ".zip");
    }

    /** The texts for the device locale: exact match, then same language, then English, then any. */
    private PackDescriptor getLocalDescriptor() {
        // With a null or empty map there is no descriptor, and each text getter falls back to its
        // own default.
        if (descriptor == null || descriptor.isEmpty()) {
            return null;
        }
        // Read on each call, so a locale change shows in the next text lookup.
        Locale locale = Locale.getDefault();
        // For locale de_AT the lookups run "de_AT", then "de", then the first key starting with
        // "de" (such as "de_DE", in the map's iteration order), then "en_US" and "en".
        String full = locale.getLanguage() + "_" + locale.getCountry();
        PackDescriptor d = descriptor.get(full);
        if (d == null) {
            d = descriptor.get(locale.getLanguage());
        }
        if (d == null) {
            for (Map.Entry<String, PackDescriptor> e : descriptor.entrySet()) {
                if (e.getKey().startsWith(locale.getLanguage())) {
                    d = e.getValue();
                    break;
                }
            }
        }
        if (d == null) {
            // When no key shares the language, en_US is preferred over en.
            d = descriptor.get("en_US") != null ? descriptor.get("en_US") : descriptor.get("en");
        }
        if (d == null) {
            // Reached only with a non-empty map, so next always has an entry; which one it returns
            // follows the map's iteration order.
            d = descriptor.values().iterator().next();
        }
        return d;
    }

    /**
     * Falls back to the pack id when there is no descriptor or it has no name.
     */
    public String getName() {
        PackDescriptor d = getLocalDescriptor();
        return d != null && d.getName() != null ? d.getName() : id;
    }

    public String getDescription() {
        PackDescriptor d = getLocalDescriptor();
        // The description falls back to an empty string. The long description, credit and partner
        // texts below stay null when missing.
        return d != null && d.getDescription() != null ? d.getDescription() : "";
    }

    public String getLongDescription() {
        PackDescriptor d = getLocalDescriptor();
        return d != null ? d.getLongDescription() : null;
    }

    public String getCreditText() {
        PackDescriptor d = getLocalDescriptor();
        return d != null ? d.getCreditText() : null;
    }

    public String getPartnerText() {
        PackDescriptor d = getLocalDescriptor();
        return d != null ? d.getPartnerText() : null;
    }

    @Override
    public String toString() {
        // Species appear only as a count, 0 when the array is null, while speciesToAdd is listed
        // in full.
        return "Pack{id='" + id + "', updateVersion=" + updateVersion + ", dateAvailable=" + dateAvailable
                + ", species=" + (species != null ? species.length : 0) + ", zipFilePath='" + zipFilePath
                + "', speciesToAdd=" + Arrays.toString(speciesToAdd) + "}";
    }
}
