/*
 * Builds the sign-in form: it inflates the layout, makes the start of the header bold and coloured
 * when the device language is English, and masks the password field. When the sign-in button is
 * tapped, the trimmed username and the raw password are passed to the host activity through
 * AuthenticationFragmentInterface. If the host activity does not implement that interface, the tap
 * does nothing. setUsernameEditText fills in the username from outside, and it only works after
 * onCreateView has assigned the field.
 */
package com.labs.merlinbirdid.auth;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.labs.merlinbirdid.app.R;

import java.util.Locale;

public class AuthenticationFragment extends Fragment {

    // UI references
    private EditText usernameEditText;
    private EditText passwordEditText;

    // Activity
    private FragmentActivity activity;

    /**
     * The Activity that hosts an instance of this Fragment must implement
     * this interface to support the following: 1) process the provided user name and password
     **/
    public interface AuthenticationFragmentInterface {
        void attemptSignIn(String username, String password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authentication, container, false);
        // Cached once here, so the click listener checks and casts the activity that hosted the
        // view when it was created.
        activity = getActivity();

        // Create custom bold/colored sign-in label
        String language = Locale.getDefault().getLanguage();

        // For other languages the header keeps its plain layout text.
        if (language.equals("en")) {
            TextView titleText = view.findViewById(R.id.textview_sign_in_header);
            SpannableString withColor = new SpannableString(titleText.getText());
            // The span covers the first sign_in.length() characters of the header. For example, a
            // 7-character sign_in string styles characters 0 to 6. The header text must be at
            // least that long, or setSpan throws.
            int length = getString(R.string.sign_in).length();
            withColor.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            withColor.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.core_action_bar)), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            titleText.setText(withColor);
        }

        usernameEditText = view.findViewById(R.id.edittext_username);

        // Formatting for password
        passwordEditText = view.findViewById(R.id.edittext_password);
        // The default typeface is set first, then the password transformation is applied, so the
        // entered characters show as dots.
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

        Button signInButton = view.findViewById(R.id.button_sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped silently when the host does not implement the callback
                // interface.
                if (activity instanceof AuthenticationFragmentInterface) {
                    String userName = usernameEditText.getText().toString().trim();
                    // Only the username is trimmed, so "  jo " becomes "jo", while spaces in the
                    // password are kept as typed.
                    String password = passwordEditText.getText().toString();
                    ((AuthenticationFragmentInterface) activity).attemptSignIn(userName, password);
                }
            }
        });

        return view;
    }

    public void setUsernameEditText(String userName)
    {
        // Throws if userName is null, or if this runs before onCreateView, because
        // usernameEditText is still null then.
        usernameEditText.setText(userName.trim());
    }

}
