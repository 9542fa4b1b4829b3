/*
 * Lets the user pick a photo date on a calendar. The selection starts at the epoch-millisecond
 * value from the EXTRA_SET_DATE extra, or at today when that extra is 0 or absent. The close
 * button writes the selected date to BirdIdDataManager before finishing. Back and a tap on the
 * transparent area finish without saving anything. Every exit uses the same slide-up animation.
 */
package com.labs.merlinbirdid.app.photoid;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.i18n.LanguageManager;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity to edit the photo date
 */
public class EditPhotoDateActivity extends AppCompatActivity {

    public static final String EXTRA_SET_DATE = "initialDate";

    private MaterialCalendarView mCalendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoid_edit_date);

        init();

        initPickerDate();
    }

    private TitleFormatter getTitleFormatter() {
        // The month title pattern comes from a string resource and is formatted in the device
        // locale.
        SimpleDateFormat titleFormatter = new SimpleDateFormat(getString(R.string.calendarview_title_format), LanguageManager.getDeviceLocale());
        return new DateFormatTitleFormatter(titleFormatter);
    }

    private void init() {
        mCalendarView = findViewById(R.id.calendarView);
        mCalendarView.setTitleFormatter(getTitleFormatter());
    }

    public void onResetToTodayClick(View view) {
        setPickerToToday();
    }

    private void initPickerDate() {
        // A value of 0 counts as "no date", so a stored time of exactly the epoch falls back to
        // today.
        long time = getIntent().getLongExtra(EXTRA_SET_DATE, 0);
        if (time != 0) {
            Date date = new Date();
            date.setTime(time);
            setDateTo(date);
        } else {
            setPickerToToday();
        }
    }

    private void setDateTo(Date date) {
        if (mCalendarView != null) {
            mCalendarView.setSelectedDate(date);
        }
    }

    private void setPickerToToday() {
        setDateTo(new Date());
    }

    /**
     * The selected date is stored as epoch milliseconds, the same unit that initPickerDate reads.
     */
    public void onCloseButtonClick(View view) {
        long dateSelected = mCalendarView.getSelectedDate().getDate().getTime();

        BirdIdDataManager.getInstance().setDate(dateSelected, false);
        finish();
        // Called after finish so that it sets the closing animation: the screen underneath stays
        // still while this one slides out upward.
        animateTransition();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        animateTransition();
    }

    private void animateTransition() {
        overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
    }

    public void onTransparentAreaClick(View view) {
        finish();
        animateTransition();
    }
}
