package edu.nornedor.birds.ebird.api.lifelist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response from the lifelist API (v2/product/lifelist/world/life)
 */
public class LifelistResponse {

  public List<Sighting> sightings;

	public static class Location {
		// Two letter code for the country
		public String countryCode;
		// e.g. "United States"
		public String countryName;
		public String name;
		public String locId;
		// e.g. "New York"
		public String subnational1Name;
	}

	public static class Sighting {
		public String speciesCode;

		public String obsDt;
		
		public Location loc;

		/**
		 * Maps the JSON key "subID"; without this annotation Gson would look for "subId" and leave
		 * the field null.
		 */
		@SerializedName("subID")
		public String subId;
	}
}
