/*
 * Declares top-level constants: file-private integers for zoom levels, a minimum character count,
 * a debounce time and two request codes, plus string keys, most public and a few private.
 */
package com.adevinta.leku

private const val WIDER_ZOOM = 6
private const val MIN_CHARACTERS = 2
private const val DEFAULT_ZOOM = 16
private const val DEBOUNCE_TIME = 400
private const val CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000
private const val REQUEST_PLACE_PICKER = 6655

/**
 * The public string keys can be read from other files. The ones marked private are visible only
 * inside this file.
 */
const val POIS_LIST = "pois_list"
const val LEKU_POI = "leku_poi"
const val LOCATION_ADDRESS = "location_address"
const val ZIPCODE = "zipcode"
const val LATITUDE = "latitude"
const val LONGITUDE = "longitude"
const val TRANSITION_BUNDLE = "transition_bundle"
const val LAYOUTS_TO_HIDE = "layouts_to_hide"
const val ENABLE_SATELLITE_VIEW = "enable_satellite_view"
const val ENABLE_VOICE_SEARCH = "enable_voice_search"
const val TIME_ZONE_ID = "time_zone_id"
const val TIME_ZONE_DISPLAY_NAME = "time_zone_display_name"
const val BACK_PRESSED_RETURN_OK = "back_pressed_return_ok"
const val ENABLE_GOOGLE_TIME_ZONE = "enable_google_time_zone"
const val ENABLE_GOOGLE_PLACES = "enable_google_places"
const val ENABLE_LOCATION_PERMISSION_REQUEST = "enable_location_permission_request"

const val SEARCH_ZONE = "search_zone"
private const val GEOLOC_API_KEY = "geoloc_api_key"
private const val LAST_LOCATION_QUERY = "last_location_query"
/**
 * Holds the same string as ZIPCODE, so a comparison by value cannot tell the two keys apart.
 */
private const val OPTIONS_HIDE_ZIPCODE = "zipcode"
private const val OPTIONS_HIDE_STREET = "street"
private const val OPTIONS_HIDE_CITY = "city"
private const val LOCATION_KEY = "location_key"
