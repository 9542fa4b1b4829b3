/*
 * Drives the date step of the bird-ID flow: it shows one chosen date, keeps it in the shared
 * BirdIdDataManager singleton, and moves on to BirdPickerActivity when Next is tapped. The date
 * starts as the intent's initialDate extra or the current time. It is reloaded from the manager on
 * resume when editBirdId is set, and it changes whenever DatePickerActivity returns RESULT_OK.
 * Each of these changes goes through setDateTo, which updates the field, the manager and the label
 * together.
 */
package com.labs.merlinbirdid.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.labs.merlinbirdid.date.DateHelper;
import com.labs.merlinbirdid.date.DatePickerActivity;
import com.labs.merlinbirdid.i18n.LanguageManager;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BirdIdDateActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise replies from DatePickerActivity.
     */
    private static final int REQ_CODE_SET_DATE = 10;
    public static final String EXTRA_SET_DATE = "initialDate";
    private Date mDate;
    private TextView mSelectedDate;
    private TextView dateTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bird_id_date);

        // init must run before initPickerDate, because setDateTo writes into mSelectedDate, which
        // init looks up.
        init();
        setupToolbar();
        setTitle(getString(R.string.two_of_five));

        initPickerDate();

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar only returns this toolbar after setSupportActionBar has been
            // called, so these calls stay inside the null check.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }
    private void initPickerDate() {
        mDate = new Date();
        // A missing extra and an extra of 0 both leave mDate at the current time, so the epoch
        // itself cannot be passed in.
        long initialDate = getIntent().getLongExtra(EXTRA_SET_DATE, 0);
        if (initialDate != 0) {
            mDate.setTime(initialDate);
        }
        setDateTo(mDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView titleTextView = findViewById(R.id.datepicker_text);
        titleTextView.setText(R.string.datepicker_text);
        setCity();

        // When editing, the label is refreshed from the date stored in the manager on every
        // resume. Because setDateTo also writes there, a date picked earlier survives this reload.
        if (getIntent().hasExtra("editBirdId") && getIntent().getBooleanExtra("editBirdId", false)) {
            setDateTo(new Date(BirdIdDataManager.getInstance().getDate()));
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.bird_id_flow_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // Launches home and then finishes this activity, removing it from the back stack.
            case R.id.menu_home:
                openHomeActivity();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openHomeActivity() {
        Intent intent = new Intent(BirdIdDateActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    private TitleFormatter getTitleFormatter(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.calendarview_title_format), LanguageManager.getDeviceLocale());
        return new DateFormatTitleFormatter(simpleDateFormat);
    }


    private void init() {
        dateTitleTextView = findViewById(R.id.datetitle_location);
        mSelectedDate = findViewById(R.id.selectedDate);
        mSelectedDate.setOnClickListener(this);
        Button nextBtn = findViewById(R.id.btNext);
        nextBtn.setOnClickListener(this);
    }
    private void setCity() {
        if(dateTitleTextView != null) {
            String city = BirdIdDataManager.getInstance().getCity();
            if(!TextUtils.isEmpty(city)) {
                dateTitleTextView.setText(city);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btNext:
                openBirdPickerActivity();
                break;
            case R.id.selectedDateContainer:
            case R.id.selectedDate:
                openDatePicker();
                break;
        }
    }


    /**
     * Public with a View parameter so it fits the click-handler signature; it opens the same
     * picker as tapping the date text.
     */
    public void onChangeDateClick(View view) {
        openDatePicker();
    }

    private void openDatePicker() {

        Intent intent = new Intent(this, DatePickerActivity.class);
        // Hands the current selection to the picker as epoch milliseconds under the key date.
        intent.putExtra("date", mDate.getTime());
        startActivityForResult(intent, REQ_CODE_SET_DATE);
    }

    private void openBirdPickerActivity() {
        startActivity(new Intent(getBaseContext(),BirdPickerActivity.class));
    }

    /**
     * Every date change in this class goes through here. It updates the field, the shared manager
     * and the label together, keeping them in step.
     */
    private void setDateTo(Date date) {
        mDate = date;
        BirdIdDataManager.getInstance().setDate(mDate.getTime(), false);
        setSelectedDateText(mDate.getTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_SET_DATE) {
            // A cancelled picker, or any other result code, leaves the current date untouched.
            if (resultCode == Activity.RESULT_OK) {
                handleSetDateResult(data.getLongExtra("date", Long.MIN_VALUE));
            }
        }
    }

    private void handleSetDateResult(long extraLong) {
        Date date = new Date();
        date.setTime(extraLong);
        setDateTo(date);
    }

    private void setSelectedDateText(long milliseconds) {
        String formattedDate = DateHelper.getFormattedDate(milliseconds);
        // Example: for the current day the label reads the bold today string, a space, then the
        // formatted date; any other day shows only the formatted date.
        if (DateUtils.isToday(milliseconds)) {
            String today = getString(R.string.bird_id_date_today);
            mSelectedDate.setText(getFormattedToday(today, formattedDate));
        } else {
            mSelectedDate.setText(formattedDate);
        }
    }

    private SpannableStringBuilder getFormattedToday(String today, String formattedDate) {
        SpannableStringBuilder todayWithDate = new SpannableStringBuilder(today);
        // Bold covers only the today word, from index 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps the appended date from inheriting the style.
        todayWithDate.setSpan(new StyleSpan(Typeface.BOLD), 0, today.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        todayWithDate.append(" ").append(formattedDate);
        return todayWithDate;
    }

}
