/*
 * Converts between Date and its epoch-millisecond Long for Room columns, and passes null through
 * unchanged in both directions.
 */
package com.labs.merlinbirdid.persistence.room.converter;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {
	@TypeConverter
	public Date fromTimestamp(Long value) {
		return value == null ? null : new Date(value);
	}

	@TypeConverter
	public Long dateToTimestamp(Date date) {
		return date == null ? null : date.getTime();
	}
}
