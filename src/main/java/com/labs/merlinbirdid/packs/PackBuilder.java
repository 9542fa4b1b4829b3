/*
 * Turns a JSON catalogue of downloadable packs into Pack objects. getAvailablePackages reads the
 * top-level object, walks its "packs" array and hands each entry to fromJSONToBirdPackage. That
 * method fills one Pack through small helpers for dates, localized text, species codes, partners
 * and the region polygon, and drops any entry without an id. Missing fields fall back to org.json
 * defaults: empty strings, zero sizes, or null arrays. The one SimpleDateFormat is shared by every
 * parse this builder makes.
 */
package com.labs.merlinbirdid.packs;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.labs.merlinbirdid.util.JsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PackBuilder {
	
	/**
	 * SimpleDateFormat keeps internal state, so one builder should not parse on several threads at
	 * once.
	 */
	private final SimpleDateFormat sdf;
	
	public PackBuilder() {
		// Locale.US keeps date parsing the same on every device locale.
		sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	}
	
	/**
	 * Null or empty input, or input that does not give a JSONObject, yields an empty list rather
	 * than null. The same top-level taxonomyVersion is stamped onto every pack in the result.
	 */
	public List<Pack> getAvailablePackages(final String json) throws JSONException {
		final List<Pack> list = new ArrayList<>();
		
		if (!TextUtils.isEmpty(json)) {
			final Object result = JsonUtil.toJSON(json);
			if (result instanceof JSONObject) {
				final JSONObject jsonObj = (JSONObject) result;				
				final String taxonomyVersion = jsonObj.optString("taxonomyVersion");
				
				final JSONArray jsonArray = jsonObj.optJSONArray("packs");
				if (jsonArray!=null) {
					final int size = jsonArray.length();
					for (int idx=0;idx<size;idx++) {
						final JSONObject aJson = jsonArray.optJSONObject(idx);
						if (aJson!=null) {
							// A null result means the entry had no id, so it is skipped.
							final Pack aPack = fromJSONToBirdPackage(aJson);
							if (aPack!=null) {
								aPack.setTaxonomyVersion(taxonomyVersion);
								list.add(aPack);
							}
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns null when "id" is absent or empty. Absent numeric fields become 0 through optLong
	 * and optInt.
	 */
	private Pack fromJSONToBirdPackage(final JSONObject jsonObj) {
		Pack obj = null;
		final String id = jsonObj.optString("id");
		if (!TextUtils.isEmpty(id)) {
			obj = new Pack();
			obj.setId(id);
			obj.setSize(jsonObj.optLong("size"));
			obj.setUpdateSize(jsonObj.optLong("updateSize"));
			obj.setSizeUncompressed(jsonObj.optLong("uncompressedSize"));
			obj.setUpdateSizeUncompressed(jsonObj.optLong("updateUncompressedSize"));
			
			setAvailableDate(obj, jsonObj);
			
			obj.setDescriptor(getLocalizedText(jsonObj.optJSONObject("localizedText")));
			obj.setSpecies(getSpecies(jsonObj));
			
			obj.setImageUrl(jsonObj.optString("imageURL"));
			
			setPartners(obj, jsonObj);
			
			obj.setMd5(jsonObj.optString("md5"));
			obj.setUpdateMd5(jsonObj.optString("updateMd5"));
			
			obj.setRegionPolygon(getRegionPolygon(jsonObj));
			
			obj.setUpdateVersion(jsonObj.optInt("updateVersion"));
			
			obj.setUpdateAddedSpeciesCodes(getUpdateAddedSpecies(jsonObj));
			obj.setUpdateRemovedSpeciesCodes(getUpdateRemovedSpecies(jsonObj));
		}
		return obj;
	}
	
	private String[] getUpdateRemovedSpecies(final JSONObject jsonObj) {
		String[] species = null;
		final JSONArray data = jsonObj.optJSONArray("updateRemovedSpeciesCodes");
		if (data!=null) {
			final int size = data.length();
			species = new String[size];
			for (int idx=0;idx<size;idx++) {
				species[idx] = data.optString(idx);
			}
		}
		return species;
	}
	
	/**
	 * Returns null when "regionPolygon" is absent, but a list when it is present, even if every
	 * point is skipped and the list stays empty.
	 */
	private ArrayList<LatLng> getRegionPolygon(final JSONObject jsonObj) {
		ArrayList<LatLng> list = null;
		
		final JSONArray regions = jsonObj.optJSONArray("regionPolygon");
		if (regions!=null) {
			final int size = regions.length();
			list = new ArrayList<>();
			for (int idx=0;idx<size;idx++) {
				// each point is stored as [longitude, latitude]
				final JSONArray points = regions.optJSONArray(idx);
				// Points with fewer than two numbers are skipped. The two values are swapped
				// because LatLng takes latitude first, so [-76.5, 42.4] becomes LatLng(42.4,
				// -76.5).
				if (points!=null && points.length()>1) {
					final double lng = points.optDouble(0);
					final double lat = points.optDouble(1);
					final LatLng latLng = new LatLng(lat,lng);
					list.add(latLng);
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns null when "speciesCodes" is absent. Non-string entries come back in their string
	 * form.
	 */
	private String[] getSpecies(final JSONObject jsonObj) {
		String[] species = null;
		final JSONArray data = jsonObj.optJSONArray("speciesCodes");
		if (data!=null) {
			final int size = data.length();
			species = new String[size];
			for (int idx=0;idx<size;idx++) {
				species[idx] = data.optString(idx);
			}
		}
		return species;
	}
	
	private String[] getUpdateAddedSpecies(final JSONObject jsonObj) {
		String[] species = null;
		final JSONArray data = jsonObj.optJSONArray("updateAddedSpeciesCodes");
		if (data!=null) {
			final int size = data.length();
			species = new String[size];
			for (int idx=0;idx<size;idx++) {
				species[idx] = data.optString(idx);
			}
		}
		return species;
	}
	
	/**
	 * The array keeps the JSON length, so an entry that is not an object leaves a null slot at its
	 * index. If "partners" is absent, the pack's partners are not set.
	 */
	private void setPartners(final Pack obj, final JSONObject jsonObj) {
		final JSONArray data = jsonObj.optJSONArray("partners");
		if (data!=null) {
			final int size = data.length();
			final Partner[] partners = new Partner[size];
			for (int idx=0;idx<size;idx++) {
				final JSONObject partnerJson = data.optJSONObject(idx);
				if (partnerJson!=null) {
					final Partner partner = new Partner();
					partner.setName(partnerJson.optString("name"));
					partner.setHomePageUrl(partnerJson.optString("homePageURL"));
					partner.setLogoUrl(partnerJson.optString("logoURL"));
					partners[idx] = partner;
				}
			}
			obj.setPartners(partners);
		}
		
	}
	
	private void setAvailableDate(final Pack obj, final JSONObject jsonObj) {
		// A missing key gives "", which fails to parse, so the pack's date becomes null.
		final String date = jsonObj.optString("availableDate");
		obj.setDateAvailable(fromJSONStringToDate(date));
	}
	
	/**
	 * Always returns a map, which is empty when the object is null. Each key is kept as it appears
	 * in the JSON, and values that are not objects are skipped.
	 */
	private Map<String, PackDescriptor> getLocalizedText(final JSONObject localizedTextObj) {
		final Map<String, PackDescriptor> map = new HashMap<>();
		if (localizedTextObj!=null) {
			final Iterator<String> codes = localizedTextObj.keys();
			if (codes!=null) {
				while (codes.hasNext()) {
					final String code = codes.next();
					final JSONObject aDescriptor = localizedTextObj.optJSONObject(code);
					if (aDescriptor!=null) {
						final PackDescriptor packDescriptor = fromJSONObjectToDescriptor(aDescriptor);
						if (packDescriptor!=null) {
							map.put(code,packDescriptor);
						}
					}
				}
			}
		}
		return map;
	}
	
	private PackDescriptor fromJSONObjectToDescriptor(final JSONObject jsonObject) {
		final PackDescriptor descriptor = new PackDescriptor();
		descriptor.setDescription(jsonObject.optString("description"));
		descriptor.setName(jsonObject.optString("name"));
		descriptor.setCreditText(jsonObject.optString("creditText"));
		descriptor.setPartnerText(jsonObject.optString("partnerRecognitionText"));
		descriptor.setLongDescription(jsonObject.optString("longDescription"));
		descriptor.setWhatsNewText(jsonObject.optString("whatsNewText"));
		
		return descriptor;
	}
	
	private Date fromJSONStringToDate(final String dateText) {
		try {
			// Parses dates such as "2019-04-22" to midnight in the device's default time zone.
			return sdf.parse(dateText);
		} catch (ParseException e) {
			// A parse failure is logged and turns into a null date instead of rejecting the pack.
			Timber.e(e.getMessage());
		}
		return null;
	}

}
