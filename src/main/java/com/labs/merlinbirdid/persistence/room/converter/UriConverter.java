/*
 * Maps a Uri to its string form for Room. A null Uri is stored as an empty string, and null, empty
 * or whitespace-only text reads back as Uri.EMPTY, so a null Uri round-trips to Uri.EMPTY and
 * never to null.
 */
package com.labs.merlinbirdid.persistence.room.converter;

import android.net.Uri;

import androidx.room.TypeConverter;

import org.apache.commons.lang3.StringUtils;

public class UriConverter {
	@TypeConverter
	public Uri fromString(String uriStr) {
		if (StringUtils.isNotBlank(uriStr)) {
			return Uri.parse(uriStr);
		} else {
			return Uri.EMPTY;
		}
	}

	@TypeConverter
	public String fromUri(Uri uri) {
		if (uri != null) {
			return uri.toString();
		} else {
			return "";
		}
	}
}
