package com.labs.merlinbirdid.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The last step of the old step-by-step ID: where the bird was seen, picked in
 * CharacterPickerFragment, which then opens the results.
 */
public class CharacterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.character_base);
        setTitle(getString(R.string.five_of_five));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame, CharacterPickerFragment.newInstance())
                    .commit();
        }
    }
}
