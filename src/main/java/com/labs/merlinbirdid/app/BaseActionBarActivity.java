/*
 * Base for screens that use a custom action bar. It sets the content view, installs a custom
 * action bar layout with a title, a back arrow on the left and a home icon on the right, and sends
 * taps on both through its own onClick. Subclasses change the title or icon through the protected
 * setters, which work only after super.onCreate has found the views. The common-name locale is
 * read again on every onResume, so a language change made on another screen is picked up on
 * return.
 */
package com.labs.merlinbirdid.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.util.HomeMenuAction;

public abstract class BaseActionBarActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onResume, so it stays null until the first resume.
     */
    protected String mCommonNameLanguage;

    TextView actionBarTitle;

    /**
     * Checked against the saved state in onCreate; true hides the back arrow and turns off its
     * tap.
     */
    public static final String KEY_HIDE_LEFT_ARROW = "hideLeftArrow";

    ImageView iv_rightIcon;
    public RelativeLayout iv_rightIcon_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass starts with this same layout; a later setContentView in a subclass
        // replaces it.
        setContentView(R.layout.bird_picker);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Setting only DISPLAY_SHOW_CUSTOM replaces all display options, so the default title
            // and home-as-up are dropped and just the custom view shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_startbirdid);
            makeToolbarFillAllWidth(actionBar);
        }

        // Finds the views inside the custom view, so the action bar must exist when this runs.
        iv_rightIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.iv_righticon);
        iv_rightIcon_layout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.iv_righticon_layout);
        iv_rightIcon.setVisibility(View.VISIBLE);
        iv_rightIcon.setImageResource(R.drawable.icon_homegreen2x);
        // The home tap is registered on the surrounding layout, so onClick sees the id
        // iv_righticon_layout, not the image's id.
        iv_rightIcon_layout.setOnClickListener(BaseActionBarActivity.this);

        actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.tv_title);
        // Default title; subclasses change it through setActionbarTitle.
        actionBarTitle.setText(getString(R.string.three_of_five));

        ImageView iv = (ImageView) actionBar.getCustomView().findViewById(R.id.btn_drawer_menu);
        iv.setImageResource(R.drawable.back_arrow);
        // getDimension returns pixels as a float, and the int cast drops the fraction, so 24.75
        // becomes 24.
        iv.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_backarrow_height);
        iv.getLayoutParams().width = (int) getResources().getDimension(R.dimen.actionbar_backarrow_width);

        //Back button enabled
        RelativeLayout layout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.btn_drawer_layout);
        layout.setOnClickListener(this);

        // Only a restored state can hide the arrow, so a first launch shows it.
        if (savedInstanceState != null) {
            boolean hideLeftArrow = savedInstanceState.getBoolean(KEY_HIDE_LEFT_ARROW);
            if (hideLeftArrow) {
                layout.setOnClickListener(null);
                iv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a change of common-name language is picked up here.
        mCommonNameLanguage = LanguageManager.getCommonNameLocaleString(this);
    }

    private void makeToolbarFillAllWidth(ActionBar actionBar) {
        // The custom view's parent is cast to the AppCompat Toolbar. Zero content insets remove
        // the start gap, so the custom view spans the full width.
        View parent = (View) actionBar.getCustomView().getParent();
        Toolbar toolbar = (Toolbar) parent;
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    protected void removeHomeFromActionBar() {
        // Clears the image and the layout's tap; a listener set on the image through
        // setIconClickListener is left in place.
        iv_rightIcon.setImageDrawable(null);
        iv_rightIcon_layout.setOnClickListener(null);
    }

    protected void setActionbarTitle(String title) {
        actionBarTitle.setText(title);
    }

    protected void setRightIconResource(int resId) {
        iv_rightIcon.setImageResource(resId);
    }

    protected void setIconClickListener(View.OnClickListener customOnClickListener) {
        // Attaches to the image view itself, not to iv_rightIcon_layout, so the layout's home
        // action stays unless removeHomeFromActionBar is called.
        iv_rightIcon.setOnClickListener(customOnClickListener);
    }

    @Override
    public void onClick(View v) {
        // A tap in the back-arrow area finishes this screen, a tap on the home layout goes to the
        // home page through HomeMenuAction, and taps on any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_drawer_layout:
                finish();
                break;
            case R.id.iv_righticon_layout:
                HomeMenuAction homeMenuAction = new HomeMenuAction();
                homeMenuAction.goToHomePage(this);
                break;
        }
    }
}
