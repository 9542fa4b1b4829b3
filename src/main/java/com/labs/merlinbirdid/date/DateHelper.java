package com.labs.merlinbirdid.date;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.util.BaseApplication;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/** Set of helper methods for formatting dates */
public class DateHelper {
  /**
   * Returns a localized formatted String that represents a date specified by the given long.
   *
   * @param epoch a long representing the date in epoch time.
   * @return a String
   */
  public static String getFormattedDate(long epoch) {
    // epoch is in milliseconds.
    Date date = new Date();
    date.setTime(epoch);
    // Uses the app locale rather than the device default, so month names follow the in-app
    // language choice.
    SimpleDateFormat sdf =
        new SimpleDateFormat(
            BaseApplication.context.getString(R.string.date_format_output),
            LanguageManager.getAppLocale());
    return sdf.format(date);
  }

  /**
   * Returns a localized formatted String (month and day) that represents the given LocalDate.
   *
   * @param date a LocalDate
   * @return a String
   */
  public static String getFormattedDate(LocalDate date) {
    // Zero-pads the day, e.g. 5 March gives "Mar 05" in English.
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM dd", LanguageManager.getAppLocale());
    return formatter.format(date);
  }
}
