/*
 * Shows a grid of color swatches from resource arrays and lets the user select up to three colors
 * before going on to CharacterActivity. The selected names live in selectedColorNameList, which is
 * also handed to ColorCustomAdapter, while selectedColorsViewList tracks the highlighted grid
 * cells. A tap toggles a cell depending on whether it has a background, and at the limit only
 * selected colors can be removed. The set saved in BirdIdDataManager is restored on create and
 * replaced with the current names on Next.
 */
package com.labs.merlinbirdid.app;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.labs.merlinbirdid.adapter.ColorCustomAdapter;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.BirdIdUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Color picker view
 */
public class ColorPickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Upper bound on selected colors, checked in onItemClick against both selection lists.
     */
    public static final int MAX_SELECT_COLORS = 3;
    /**
     * Resource id 0 passed to setBackgroundResource removes the highlight border.
     */
    private final static int REMOVE_BACKGROUND = 0;
    ColorCustomAdapter adapter;
    private GridView gridView;
    /**
     * Grid cells currently highlighted. Only taps fill it, so after a restore it can be empty
     * while the name list is not.
     */
    private List<View> selectedColorsViewList;
    private ArrayList<String> selectedColorNameList;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker);

        init();

        setupToolbar();
        setTitle(getString(R.string.four_of_five));

        gridView.setOnItemClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bird_id_flow_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_home) {
            openHomeActivity();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openHomeActivity() {
        Intent home = new Intent(this, HomeActivity.class);
        startActivity(home);
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar == null) {
            return;
        }

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void init() {
        TextView locationDateTitle = findViewById(R.id.title_location);
        locationDateTitle.setText(getCityDate());

        selectedColorsViewList = new ArrayList<>(MAX_SELECT_COLORS);
        selectedColorNameList = new ArrayList<>();
        nextButton = findViewById(R.id.btNext);
        gridView = findViewById(R.id.gridView_color);
        //list of color names
        List<String> colorlist = Arrays.asList(getResources().getStringArray(R.array.ColorList));
        //color images
        TypedArray imgs_drawable = getResources().obtainTypedArray(R.array.ColorImages);
        // The adapter receives the same name list instance that taps and the restore below change.
        adapter = new ColorCustomAdapter(this, colorlist, imgs_drawable, selectedColorNameList);
        gridView.setAdapter(adapter);

        nextButton.setAlpha(0.5f);
        nextButton.setEnabled(false);

        //set selected color from data manager
        Set<String> selectedColorsSet = BirdIdDataManager.getInstance().getColors();

        if (null != selectedColorsSet) {
            // The saved set has no defined order, so restored names may come back in any order.
            Object[] array = selectedColorsSet.toArray();

            //add it to selectedColorNameList
            selectedColorNameList.clear();
            for (int i = 0; i < array.length; ++i) {
                selectedColorNameList.add(array[i].toString());
            }

            adapter.updateSelectedList(selectedColorNameList);

            // Next is enabled only when the restored set holds at least one color.
            if (selectedColorNameList.size() > 0) {
                nextButton.setAlpha(1.0f);
                nextButton.setEnabled(true);
            } else {
                nextButton.setAlpha(0.5f);
                nextButton.setEnabled(false);
            }
        }
    }

    private String getCityDate() {
        return BirdIdUtils.getCityDate(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                Intent intent = new Intent(getBaseContext(), CharacterActivity.class);
                //add it to color set
                BirdIdDataManager.getInstance().setColors(new HashSet<>(selectedColorNameList));
                startActivity(intent);
                break;
        }
    }

    private void selectColor(View view, String colorName) {

        // A background marks a selected cell, so a tap on a bordered cell removes it and a tap on
        // a plain cell adds the border.
        if (view.getBackground() != null) {
            selectedColorsViewList.remove(view);
            selectedColorNameList.remove(colorName);
            view.setBackgroundResource(REMOVE_BACKGROUND);
        } else {
            view.setBackgroundResource(R.drawable.colorborder_2x);
            selectedColorNameList.add(colorName);
            selectedColorsViewList.add(view);
        }

        // Tells the adapter its data changed so the grid is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String colorName = (String) parent.getAdapter().getItem(position);

        // New colors are allowed only while both lists are below three. With three selected,
        // tapping a fourth color does nothing, and tapping a selected one removes it, leaving two.
        // The name check covers colors restored from saved data, whose views are not tracked.
        if (selectedColorsViewList.size() != MAX_SELECT_COLORS && selectedColorNameList.size() != MAX_SELECT_COLORS) {
            //user can select any colors
            selectColor(view, colorName);
        } else {
            //user can remove already selected color
            if (selectedColorsViewList.contains(view) || selectedColorNameList.contains(colorName)) {
                selectColor(view, colorName);
            }
        }

        // Next follows the selection: it is enabled with full alpha when at least one color is
        // chosen, otherwise dimmed and disabled.
        if (selectedColorNameList.size() > 0) {
            nextButton.setAlpha(1.0f);
            nextButton.setEnabled(true);
        } else {
            nextButton.setAlpha(0.5f);
            nextButton.setEnabled(false);
        }
    }
}
