/*
 * Shows a calendar opened on the epoch in EXTRA_DATE, or on today, and returns a chosen day as
 * epoch milliseconds in EXTRA_DATE with RESULT_OK. Tapping a day closes the screen at once, as do
 * Done, Today and Year round; Cancel returns RESULT_CANCELED. In explore-birds mode the Year round
 * button is shown and Today returns a sentinel instead of the current time.
 */
package com.labs.merlinbirdid.date;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class DatePickerActivity extends AppCompatActivity
    implements OnDateSelectedListener {
  /** int: the mode the picker is launched in */
  public static final String EXTRA_MODE = "mode";
  /** Created by Activity when returning successfully */
  public static final String EXTRA_DATE = "date";
  /**
   * Compared against the EXTRA_MODE extra; any other value, or a missing extra (read as 0),
   * selects the default mode.
   */
  public static final int MODE_EXPLORE_BIRDS_FILTER = 0xA;

  private MaterialCalendarView mCalendarView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_date_picker);

    init();
    configButtons();
  }

  private void configButtons() {
    if (isExploreBirdsMode()) {
      findViewById(R.id.btn_year_round).setVisibility(View.VISIBLE);
    }
  }

  private boolean isExploreBirdsMode() {
    return getIntent().getIntExtra(EXTRA_MODE, 0) == MODE_EXPLORE_BIRDS_FILTER;
  }

  private void init() {
    mCalendarView = findViewById(R.id.calendarView);
    mCalendarView.setTitleFormatter(getTitleFormatter());
    setInitialDate();
    mCalendarView.setOnDateChangedListener(this);
  }

  private TitleFormatter getTitleFormatter() {
    SimpleDateFormat sdf =
        new SimpleDateFormat(
            getString(R.string.calendarview_title_format), LanguageManager.getAppLocale());
    return new DateFormatTitleFormatter(sdf);
  }

  private void setInitialDate() {
    Intent intent = getIntent();
    // A missing extra reads as -1, and any negative value falls back to today; zero and above are
    // shown as given.
    long epoch = intent.getLongExtra(EXTRA_DATE, -1);
    if (epoch > -1) {
      Date date = new Date();
      date.setTime(epoch);
      setDateTo(date);
    } else {
      setDateTo(new Date());
    }
  }

  private void setDateTo(Date date) {
    if (mCalendarView != null) {
      mCalendarView.setCurrentDate(date);
      mCalendarView.setSelectedDate(date);
    }
  }

  @SuppressWarnings("unused")
  public void onDoneClick(View view) {
    CalendarDay calendarDay = mCalendarView.getSelectedDate();
    closeWithResult(calendarDay.getDate().getTime());
  }

  @SuppressWarnings("unused")
  public void onSetYearRoundClick(View view) {
    // Long.MIN_VALUE means year-round, so callers must check for it before treating the extra as a
    // date.
    closeWithResult(Long.MIN_VALUE);
  }

  @SuppressWarnings("unused")
  public void onSetTodayClick(View view) {
    if (isExploreBirdsMode()) {
      // Long.MAX_VALUE tells the explore-birds caller "today" rather than giving a fixed
      // timestamp.
      closeWithResult(Long.MAX_VALUE);
    } else {
      closeWithResult(new Date().getTime());
    }
  }

  @SuppressWarnings("unused")
  public void onCancelClick(View view) {
    closeWithoutResult();
  }

  private void closeWithResult(long epoch) {
    Intent intent = new Intent();
    intent.putExtra(EXTRA_DATE, epoch);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void closeWithoutResult() {
    setResult(RESULT_CANCELED, new Intent());
    finish();
  }

  /**
   * No setResult call here, so the caller gets the platform default of RESULT_CANCELED with no
   * data.
   */
  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
    Timber.d("onDateSelected(): date = %s", date);
    closeWithResult(date.getDate().getTime());
  }
}
