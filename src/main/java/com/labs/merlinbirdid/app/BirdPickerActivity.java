/*
 * Lets the user pick a bird size on step three of the flow from seven radio buttons. A button's
 * position in radioButtonArrayList, 0 to 6, is the size index used to look up the birdSize strings
 * and to store the choice in BirdIdDataManager. Taps on a radio button, one of the four bird
 * images or one of the seven bird layouts all reach moveTextView, which picks the index and hands
 * off to radioButtonClicked or checkRadioButton. Both helpers check one button, uncheck the rest,
 * show the lowercased size label anchored next to a bird layout, and enable Next. Next saves the
 * index and opens ColorPickerActivity.
 */
package com.labs.merlinbirdid.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.BirdIdUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class BirdPickerActivity extends AppCompatActivity {
    private TextView locationDateTitle;
    private TextView birdSizeTextView;
    private RadioButton radio1, radio2, radio3, radio4, radio5, radio6, radio7;
    /**
     * Insertion order fixes each button's index, and that order must match the order of the
     * birdSize string array.
     */
    private ArrayList<RadioButton> radioButtonArrayList;
    private ImageView bird1, bird2, bird3, bird4;
    /**
     * Last selected position; both selection helpers write it, and it is read when Next is tapped.
     */
    private int index;
    private Button nextButton;
    private String[] birdSizeStrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bird_picker);

        init();
        setupToolbar();
        setTitle(getString(R.string.three_of_five));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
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
            case R.id.menu_home:
                openHomeActivity();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openHomeActivity() {
        Intent intent = new Intent(BirdPickerActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    private String getCityDate() {
        return BirdIdUtils.getCityDate(this);
    }

    private void init() {
        radioButtonArrayList = new ArrayList<>();
        locationDateTitle = findViewById(R.id.title_location);
        locationDateTitle.setText(getCityDate());
        birdSizeTextView = findViewById(R.id.sizeTextView);
        radio1 = findViewById(R.id.radioButton_1);
        radio2 = findViewById(R.id.radioButton_2);
        radio3 = findViewById(R.id.radioButton_3);
        radio4 = findViewById(R.id.radioButton_4);
        radio5 = findViewById(R.id.radioButton_5);
        radio6 = findViewById(R.id.radioButton_6);
        radio7 = findViewById(R.id.radioButton_7);
        bird1 = findViewById(R.id.bird1);
        bird2 = findViewById(R.id.bird2);
        bird3 = findViewById(R.id.bird3);
        bird4 = findViewById(R.id.bird4);
        radioButtonArrayList.add(radio1);
        radioButtonArrayList.add(radio2);
        radioButtonArrayList.add(radio3);
        radioButtonArrayList.add(radio4);
        radioButtonArrayList.add(radio5);
        radioButtonArrayList.add(radio6);
        radioButtonArrayList.add(radio7);
        nextButton = findViewById(R.id.btNext);
        // Next starts dimmed and disabled until a size is chosen.
        nextButton.setAlpha((float)0.5);
        nextButton.setEnabled(false);
        // Loaded before the preselection below, because the label text is read from this array.
        birdSizeStrings = getResources().getStringArray(R.array.birdSize);
        // A value of -1 from the manager means no size has been chosen yet. Any other value must
        // be 0 to 6; the matching button is routed through moveTextView so that the label is
        // placed and Next is enabled just as for a tap.
        int index = BirdIdDataManager.getInstance().getSize();
        if(index > -1){
            birdSizeTextView.setVisibility(View.VISIBLE);
            radioButtonArrayList.get(index).setChecked(true);
            moveTextView(radioButtonArrayList.get(index));
            nextButton.setEnabled(true);
        } else {
            birdSizeTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Public with a View parameter so it fits the click-handler signature; it forwards the tapped
     * view to moveTextView.
     */
    public void onViewClicked(View view) {

        moveTextView(view);
    }

    private void moveTextView(View view) {
        // Sizes 0 to 3 anchor the label by its start edge to a bird layout and clear the end rule.
        // Sizes 4 to 6 mirror this, anchoring by the end edge and clearing the start rule.
        switch (view.getId()) {
            case R.id.bird1:
                Timber.d("bird1");
                // The four images map only to even sizes: bird1 to 0, bird2 to 2, bird3 to 4 and
                // bird4 to 6.
                checkRadioButton(0, RelativeLayout.ALIGN_START, R.id.bird_layout1, RelativeLayout.ALIGN_END);
                break;

            case R.id.bird2:
                Timber.d("bird2");
                checkRadioButton(2, RelativeLayout.ALIGN_START, R.id.bird_layout3, RelativeLayout.ALIGN_END);
                break;

            case R.id.bird3:
                Timber.d("bird3");
                checkRadioButton(4, RelativeLayout.ALIGN_END, R.id.bird_layout5, RelativeLayout.ALIGN_START);
                break;

            case R.id.bird4:
                Timber.d("bird4");
                checkRadioButton(6, RelativeLayout.ALIGN_END, R.id.bird_layout7, RelativeLayout.ALIGN_START);
                break;

            // Radio buttons are matched by view id inside radioButtonClicked rather than passed as
            // a fixed index.
            case R.id.radioButton_1:
                Timber.d("radioButton_1");
                radioButtonClicked(view, RelativeLayout.ALIGN_START, RelativeLayout.ALIGN_END, R.id.bird_layout1);
                break;

            case R.id.radioButton_2:
                Timber.d("radioButton_2");
                radioButtonClicked(view, RelativeLayout.ALIGN_START, RelativeLayout.ALIGN_END, R.id.bird_layout2);
                break;

            case R.id.radioButton_3:
                Timber.d("radioButton_3");
                radioButtonClicked(view, RelativeLayout.ALIGN_START, RelativeLayout.ALIGN_END, R.id.bird_layout3);
                break;

            case R.id.radioButton_4:
                Timber.d("radioButton_4");
                radioButtonClicked(view, RelativeLayout.ALIGN_START, RelativeLayout.ALIGN_END, R.id.bird_layout3);
                break;

            case R.id.radioButton_5:
                Timber.d("radioButton_5");
                radioButtonClicked(view, RelativeLayout.ALIGN_END, RelativeLayout.ALIGN_START, R.id.bird_layout5);
                break;

            case R.id.radioButton_6:
                Timber.d("radioButton_6");
                radioButtonClicked(view, RelativeLayout.ALIGN_END, RelativeLayout.ALIGN_START, R.id.bird_layout6);
                break;

            case R.id.radioButton_7:
                Timber.d("radioButton_7");
                radioButtonClicked(view, RelativeLayout.ALIGN_END, RelativeLayout.ALIGN_START, R.id.bird_layout7);
                break;

            // Layouts select by position, from bird_layout1 at index 0 through bird_layout7 at
            // index 6.
            case R.id.bird_layout1:
                checkRadioButton(0, RelativeLayout.ALIGN_START, R.id.bird_layout1, RelativeLayout.ALIGN_END);
                break;

            case R.id.bird_layout2:
                checkRadioButton(1, RelativeLayout.ALIGN_START, R.id.bird_layout2, RelativeLayout.ALIGN_END);
                break;

            case R.id.bird_layout3:
                checkRadioButton(2, RelativeLayout.ALIGN_START, R.id.bird_layout3, RelativeLayout.ALIGN_END);
                break;

            case R.id.bird_layout4:
                checkRadioButton(3, RelativeLayout.ALIGN_START, R.id.bird_layout3, RelativeLayout.ALIGN_END);
                break;

            case R.id.bird_layout5:
                checkRadioButton(4, RelativeLayout.ALIGN_END, R.id.bird_layout5, RelativeLayout.ALIGN_START);
                break;

            case R.id.bird_layout6:
                checkRadioButton(5, RelativeLayout.ALIGN_END, R.id.bird_layout6, RelativeLayout.ALIGN_START);
                break;

            case R.id.bird_layout7:
                checkRadioButton(6, RelativeLayout.ALIGN_END, R.id.bird_layout7, RelativeLayout.ALIGN_START);
                break;

            case R.id.btNext:
                Intent intent = new Intent(getBaseContext(),ColorPickerActivity.class);
                // Saves the index from the last selection before launching the color step.
                BirdIdDataManager.getInstance().setSize(index);
                startActivity(intent);
                break;
        }
    }

    /**
     * Walks all seven buttons so that only the one whose id equals the tapped view's stays
     * checked, and every other button is unchecked.
     */
    private void radioButtonClicked(View view, int rule1, int rule2, int id) {
        for (int x = 0; x < radioButtonArrayList.size(); x++) {
            if (view.getId() == radioButtonArrayList.get(x).getId()) {
                radioButtonArrayList.get(x).setChecked(true);
                index = x;
                birdSizeTextView.setVisibility(View.VISIBLE);
                birdSizeTextView.setText(StringUtils.lowerCase(birdSizeStrings[index]));

                // The same LayoutParams object is changed on every selection, so rules from an
                // earlier tap persist. addRule with anchor 0 clears the opposite rule, leaving one
                // horizontal anchor. Example: radioButton_6 gives index 5 and the text
                // birdSizeStrings[5] lowercased; the label's end aligns with bird_layout6 and
                // ALIGN_START is cleared.
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) birdSizeTextView.getLayoutParams();
                lParams.addRule(rule1, id);
                if (index == 3)
                    lParams.addRule(RelativeLayout.ALIGN_END, 0);
                lParams.addRule(rule2, 0);
                // Enabling Next and restoring full alpha undo the dimmed state that init set.
                nextButton.setEnabled(true);
                nextButton.setAlpha(1);

            } else {
                radioButtonArrayList.get(x).setChecked(false);
            }
        }
    }

    /**
     * Has the same effect as radioButtonClicked, but picks the button by its position movedId
     * instead of by view id. That lets it serve taps on images and layouts, which are not in the
     * list. Note the parameter order: anchor rule, anchor view, then the rule to clear.
     */
    private void checkRadioButton(int movedId, int rule1, int id, int rule2) {
            for (int x = 0; x < radioButtonArrayList.size(); x++) {
            if (x == movedId) {
                radioButtonArrayList.get(x).setChecked(true);
                index = x;
                birdSizeTextView.setVisibility(View.VISIBLE);
                birdSizeTextView.setText(StringUtils.lowerCase(birdSizeStrings[index]));

                // Example: bird3 passes 4, so index becomes 4 and the label shows
                // birdSizeStrings[4] lowercased. Its end aligns with bird_layout5, and any
                // ALIGN_START rule is removed.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) birdSizeTextView.getLayoutParams();
                layoutParams.addRule(rule1, id);
                layoutParams.addRule(rule2, 0);
                if (index == 3)
                    layoutParams.addRule(RelativeLayout.ALIGN_END, 0);
                nextButton.setEnabled(true);
                nextButton.setAlpha(1);
            } else {
                radioButtonArrayList.get(x).setChecked(false);
            }
        }
    }
}
