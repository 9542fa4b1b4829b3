/*
 * Stores a LocalDate as its count of days since the epoch and reads it back, keeping null as null,
 * so the day after the epoch is stored as 1.
 */
package com.labs.merlinbirdid.persistence.room.converter;

import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.room.TypeConverter;

import java.time.LocalDate;

/**
 * Limits use to API 26 and up, where java.time is part of the platform.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class LocalDateConverter {
	@TypeConverter
	public static LocalDate fromLong(Long value) {
		return value == null ? null : LocalDate.ofEpochDay(value);
	}

	@TypeConverter
	public static Long localDateToEpoch(LocalDate date) {
		return date == null ? null : date.toEpochDay();
	}
}
