/*
 * Tells the user that a confirmation email went to the address in the user_email extra. Using the
 * days_left extra, it shows either the days still left to confirm or a prompt to confirm now. The
 * change-email link returns to LoginActivity and the skip button opens IdentifyActivity, both on a
 * cleared task. The send-again link posts a new request through the base class, and its reply, in
 * onSuccessfulLogin, restarts this screen.
 */
package com.labs.merlinbirdid.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.nornedor.birds.merlin.home.IdentifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginSuccessActivity extends BaseLoginActivity implements View.OnClickListener,BaseLoginActivity.OnSuccessfulLogin {
    private static final String TAG = "LoginSuccessActivity";


    private TextView sentEmailText;
    private TextView changeEmailButton;
    private TextView confirmDaysText;
    private TextView confirmEmailText;
    private TextView checkSpamText;
    private TextView gracePeriodOverText;
    private Button skipButton;
    private TextView sendAgainText;
    private RelativeLayout skipLayout;

    /**
     * Address taken from the starting Intent and reused when the confirmation email is requested
     * again.
     */
    String userEmail;

    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);

        setContentView(R.layout.activity_login_success);
        sentEmailText = (TextView) findViewById(R.id.email_sent_text);
        confirmDaysText = (TextView) findViewById(R.id.confirm_days_text);
        confirmEmailText = (TextView) findViewById(R.id.check_email_text);
        checkSpamText = (TextView) findViewById(R.id.check_spam_text);
        gracePeriodOverText = (TextView) findViewById(R.id.grace_period_over_text);
        changeEmailButton = (TextView) findViewById(R.id.change_email_text);
        skipButton = (Button) findViewById(R.id.btNext);
        sendAgainText = (TextView) findViewById(R.id.send_again_text);

        changeEmailButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        sendAgainText.setOnClickListener(this);
        setOnSuccessfulLogin(this);

        Bundle bundle = getIntent().getExtras();
        userEmail = bundle.getString("user_email");
        // getInt yields 0 when days_left is missing, which selects the no-days-left layout.
        int daysLeft = bundle.getInt("days_left");

        setConfirmationText(daysLeft);

        if (userEmail !=null){
            sentEmailText.setText(getString(R.string.please_check_email,userEmail));
        }

    }

    private void setConfirmationText(int daysLeft) {
        Timber.d( "days left: %d, confirm period: %d", daysLeft, 5);
        // For example, days_left 5 shows the five-day message with the skip button and hides the
        // spam, grace-period and resend texts. A value of 0 or less hides the skip button and
        // leaves the resend link, so the user cannot move on without confirming.
        if (daysLeft > 0) { //Display confirmation period days

            confirmDaysText.setText(getString(R.string.confirm_days_left, daysLeft));
            confirmEmailText.setText(getString(R.string.thanks));
            gracePeriodOverText.setVisibility(View.INVISIBLE);
            checkSpamText.setVisibility(View.INVISIBLE);
            sendAgainText.setVisibility(View.GONE);

        } else {
            confirmDaysText.setText(getString(R.string.check_email));
            confirmEmailText.setText(getString(R.string.confirm_email));
            skipButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.change_email_text:
                Intent intent = new Intent(this, LoginActivity.class);
                // Clearing the task leaves LoginActivity alone on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.btNext:
                Intent identifyIntent = new Intent(LoginSuccessActivity.this, IdentifyActivity.class);
                identifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(identifyIntent);
                break;
            case R.id.send_again_text:
                JSONObject emailJSON = buildEmailJSON(userEmail, true);
                // A null from buildEmailJSON sends nothing, and no feedback is shown.
                if (emailJSON != null) sendLoginRequest(emailJSON, false);
                break;

        }

    }

    @Override
    /*
   * Method handles login response from API
   */
    public void onSuccessfulLogin (JSONObject jsonObject,int statusCode) {
        Timber.d("Resent: Success in OnLoginJSONReceived: %s", jsonObject);

        // Only an unconfirmed status on success is acted on. This screen finishes, and a fresh
        // copy starts with the same address and a reset count of 5 days, which brings the skip
        // button back. Other statuses, failure codes and JSON errors leave the screen as it is.
        if (statusCode == LOGIN_SUCCESS_CODE) {
            try {
                if (jsonObject.getString("status").equals("unconfirmed")) {
                    finish();
                    Intent mailSentIntent = new Intent(this, LoginSuccessActivity.class);
                    mailSentIntent.putExtra("user_email",userEmail);
                    mailSentIntent.putExtra("days_left", 5);
                    startActivity(mailSentIntent);
                }
            } catch (JSONException e) {
                Timber.d("Exception when parsing Json object from login API call");
            }
        }
    }


}
