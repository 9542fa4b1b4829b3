/*
 * Collects the user's email address, typed in or picked from the device's Google accounts, and
 * sends the user on according to the login reply. Submitting runs submitEmail, which either goes
 * straight to IdentifyActivity for an address saved at sign-up or sends a JSON request through the
 * base class; the reply arrives in onSuccessfulLogin. Picking an account starts at the Gmail link,
 * may pass through a GET_ACCOUNTS permission request, and opens the system account chooser. Its
 * result, in onActivityResult, fills the email field, or falls back to a list dialog when several
 * accounts exist. A progress spinner starts before each request and stops when a success or
 * failure code comes back.
 */
package com.labs.merlinbirdid.app;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;

import edu.nornedor.birds.merlin.home.IdentifyActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener,BaseLoginActivity.OnSuccessfulLogin {

    private static final String TAG = "LoginActivity";
    /**
     * Request code matched in onActivityResult to recognise the account chooser's result.
     */
    private static final int ACCOUNTS_CHOOSER_REQUEST_CODE = 20;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the GET_ACCOUNTS request.
     */
    private static final int ACCOUNTS_PERMISSION_REQUEST = 10;

    private EditText emailEdit;

    private TextView mGmailAccountText;

    /**
     * Spinner animation saved by startAnimation so stopAnimation can stop the same instance; it
     * stays null until the first request.
     */
    AnimationDrawable frameAnimation = null;

    /**
     * Google account type, used alike for the chooser filter, the AccountManager query and the
     * list dialog's filter.
     */
    private static final String ACCOUNT_TYPE = "com.google";

    /**
     * Filled by handleAccountsChooserResult when the chooser returned no account name, then read
     * by handleGoogleAccountsSelection.
     */
    Account[] userAccounts;

    private ImageView mLoginProgress;

    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);

        setContentView(R.layout.activity_login);
        Button submitEmailButton = (Button) findViewById(R.id.submit_button);
        TextView privacyPolicy = (TextView) findViewById(R.id.privacy_policy_text);

        mGmailAccountText = (TextView)findViewById(R.id.gmail_account_text);
        mLoginProgress = (ImageView)findViewById(R.id.login_spinner);

        privacyPolicy.setOnClickListener(this);
        submitEmailButton.setOnClickListener(this);
        mGmailAccountText.setOnClickListener(this);
        // Registers this activity as the receiver of login replies, which are handled in
        // onSuccessfulLogin.
        setOnSuccessfulLogin(this);

        emailEdit = (EditText) findViewById(R.id.email_edit);

        emailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // A null event means the keyboard's action button was pressed. A hardware Enter
                // key sends both down and up events, so checking ACTION_DOWN submits once per
                // press rather than twice.
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    submitEmail();
                }
                // Returning false leaves the event unconsumed, so the default editor action still
                // runs.
                return false;
            }
        });


    }

    private void checkAccountsPermission() {
        Timber.d("checkAccountsPermission()");

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            // When the user has already denied the permission once, an explanation dialog is
            // shown, and the request is made only after its OK button is tapped.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                Timber.d("checkAccountsPermission(): must show rationale");
                new AlertDialog.Builder(this)
                    .setTitle(R.string.explanation_accounts_permission_title)
                    .setMessage(R.string.explanation_accounts_permission)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.GET_ACCOUNTS}, ACCOUNTS_PERMISSION_REQUEST);
                            }
                    })
                    .create()
                    .show();

            } else {
                Timber.d("checkAccountsPermission(): no rational required");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, ACCOUNTS_PERMISSION_REQUEST);
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Timber.d("onRequestPermissionsResult()");
        switch (requestCode) {
            case ACCOUNTS_PERMISSION_REQUEST: {
                // An empty result array, as when the request is interrupted, counts as a denial. A
                // denial only logs, leaving the email field for manual entry.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                        Timber.d("onRequestPermissionsResult(): GET_ACCOUNTS granted");
                        onAccountsPermissionApproved();
                    }
                } else {
                    Timber.d("onRequestPermissionsResult(): GET_ACCOUNTS not granted");
                }
        }
        }
    }

    private void onAccountsPermissionApproved() {
        // Opens the system account chooser limited to Google accounts; its result returns to
        // onActivityResult under ACCOUNTS_CHOOSER_REQUEST_CODE.
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[] {ACCOUNT_TYPE}, null, null, null, null);
        startActivityForResult(intent, ACCOUNTS_CHOOSER_REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button:
                submitEmail();
                break;
            case R.id.privacy_policy_text:
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.gmail_account_text:
                // From API 26 the chooser opens without checking GET_ACCOUNTS. Before that, the
                // permission must already be granted; otherwise checkAccountsPermission requests
                // it, and onRequestPermissionsResult opens the chooser once it is approved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    onAccountsPermissionApproved();
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                        onAccountsPermissionApproved();
                    } else {
                        checkAccountsPermission();
                    }
                }
                break;
        }
    }

    private void handleGoogleAccountsSelection() {
        if (userAccounts != null && userAccounts.length > 0) {
            final Dialog dialog = new Dialog(this);
            dialog.setTitle(getString(R.string.select_google_account));
            dialog.setContentView(R.layout.standard_listview);
            ListView listView = (ListView) dialog.findViewById(R.id.listview);
            ArrayList<String> emails = new ArrayList<>();
            // emails and shownAccounts are filled in step, so a position in the list indexes the
            // matching Account.
            final ArrayList<Account> shownAccounts = new ArrayList<>();
            ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, emails);
            listView.setAdapter(itemsAdapter);
            for (Account accountIterator : userAccounts) {
                // Only accounts whose name is a well-formed email and whose type is Google,
                // ignoring case, are listed; for example, an account named by a plain username is
                // skipped.
                if (Patterns.EMAIL_ADDRESS.matcher(accountIterator.name).matches()) {
                    if (accountIterator.type.equalsIgnoreCase(ACCOUNT_TYPE)) {
                        emails.add(accountIterator.name);
                        shownAccounts.add(accountIterator);
                        itemsAdapter.notifyDataSetChanged();
                    }
                }
            }
            // If the filter left nothing, a toast is shown instead and the dialog never appears.
            if (emails.isEmpty()) {
                Toast.makeText(this, getString(R.string.no_google_accounts), Toast.LENGTH_LONG).show();
            } else {
                dialog.show();
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Guards the lookup against a position outside the list; the dialog closes
                    // either way.
                    if (position >= 0 && position < shownAccounts.size()) {
                        onAccountSelected(shownAccounts.get(position));
                    }
                    dialog.dismiss();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.no_associated_accounts), Toast.LENGTH_LONG).show();
        }
    }

    private void onAccountSelected(Account account) {
        emailEdit.setText(account.name);
        // Places the cursor after the filled-in name; StringUtils.length gives 0 for a null name.
        emailEdit.setSelection(StringUtils.length(account.name));
        // The Gmail link now reads as a prompt to change the chosen account.
        mGmailAccountText.setText(R.string.google_signin_change);
    }

    private void submitEmail () {
        String email = emailEdit.getText().toString();
        boolean validEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();

        if (validEmail) {
            //Check for confirmed email from saved preferences
            //If no confirmed email present, then go ahead with JSON call
            String registeredEmailId = SharedPreferenceHelper.getSignUpEmail(this);
            // An address equal to the one saved at sign-up skips the network call and opens
            // IdentifyActivity on a cleared task, so Back cannot return here. Any other address,
            // including one that differs only in case, goes to the server.
            if (registeredEmailId != null && registeredEmailId.equals(email)) {
                Timber.d("Confirmed email address found in saved preference, skipping next login screen");
                Intent identifyIntent = new Intent(LoginActivity.this, IdentifyActivity.class);
                identifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(identifyIntent);
            } else {
                // Build json object from user input
                JSONObject emailJSON = buildEmailJSON(email, false);
                // When buildEmailJSON returns null, nothing happens: no spinner, no request and no
                // tracking event.
                if (emailJSON != null) {
                    startAnimation();
                    sendLoginRequest(emailJSON, false);
                    AppTracking.onEmailEntered();
                }
            }
        }

        else{
            showAlertDialog(getString(R.string.enter_valid_email),getString(R.string.invalid_email_address));
        }
    }

    @Override
    /*
    * Method handles login response from API
    */
    public void onSuccessfulLogin (JSONObject jsonObject,int successCode) {

        // The spinner stops before parsing, so it is stopped even when a missing status key throws
        // JSONException. Status new saves the address as unconfirmed and opens
        // LoginSuccessActivity with a full 5 days. Status unconfirmed passes the server's
        // signup_datetime to startLoginSuccessActivity. Status confirmed saves the address as
        // confirmed and opens IdentifyActivity on a cleared task. Any other status, and any code
        // other than the success and failure codes, does nothing.
        if (successCode == LOGIN_SUCCESS_CODE) {
            stopAnimation();
            try {
                String status = jsonObject.getString("status");
                if (status.equals("new")) {
                    Timber.d("New email address registered");
                    setMailPrefs("unconfirmed", emailEdit.getText().toString());
                    Intent mailSentIntent = new Intent(this, LoginSuccessActivity.class);
                    mailSentIntent.putExtra("user_email", emailEdit.getText().toString());
                    mailSentIntent.putExtra("days_left", 5);
                    startActivity(mailSentIntent);
                } else if (jsonObject.getString("status").equals("unconfirmed")) {
                    setMailPrefs("unconfirmed", emailEdit.getText().toString());
                    String signupTime = jsonObject.getString("signup_datetime");
                    startLoginSuccessActivity(signupTime, emailEdit.getText().toString(), false);

                } else if (jsonObject.getString("status").equals("confirmed")) {
                    Timber.d("Confirmed email address found without saved preference, saving");
                    setMailPrefs("confirmed", emailEdit.getText().toString());
                    Intent identifyIntent = new Intent(LoginActivity.this, IdentifyActivity.class);
                    identifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(identifyIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (successCode == LOGIN_FAILURE_CODE){
            stopAnimation();
            Timber.d("email validation failure");
            // A failure shows a dialog whose OK button still continues to IdentifyActivity.
            showEmailValidationAlertDialog(getString(R.string.email_verify_error),getString(R.string.error));
        }
    }

    /*
    * Method opens alert dialog when signup fails
    *
    */
    protected void showEmailValidationAlertDialog(String message, String title) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        String positiveText = getResources().getString(R.string.OK);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //Continue to identify screen even though email validation failed
                        Intent identifyIntent = new Intent(LoginActivity.this, IdentifyActivity.class);
                        identifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(identifyIntent);
                    }
                });

        // The dialog is skipped while the activity is finishing, so that it is not shown on a
        // window that is going away; in that case the user is not moved on to IdentifyActivity
        // either.
        if (!this.isFinishing()) {
            builder.show();
        }
    }

    private void startAnimation () {
        mLoginProgress.setVisibility(View.VISIBLE);
        //Get Animation drawable set as background for the progress spinner
        frameAnimation = (AnimationDrawable) mLoginProgress.getBackground();
        if (frameAnimation != null) frameAnimation.start();
    }

    private void stopAnimation () {
        // The spinner is hidden only while its animation is running, so if the animation never
        // started, the spinner stays visible.
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
            mLoginProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult(): requestCode = %d", requestCode);
        switch (requestCode) {
            case ACCOUNTS_CHOOSER_REQUEST_CODE:
                // A cancelled chooser is ignored, leaving the email field unchanged.
                if (resultCode == RESULT_OK) {
                    handleAccountsChooserResult(data);
                }
                break;
            default:
                Timber.d("onActivityResult(): unknown request code");
        }
    }

    /**
     * The account named in the Intent returned by the chooser is filled in. Without one, every
     * account of ACCOUNT_TYPE is fetched from AccountManager.
     */
    private void handleAccountsChooserResult(Intent data) {
        Timber.d("handleAccountsChooserResult()");
        // A null Intent is treated like one without an account name.
        String chosenName = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
        if (chosenName != null) {
            onAccountSelected(new Account(chosenName, ACCOUNT_TYPE));
            return;
        }
        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);

        userAccounts = accounts;

        // Exactly one account is filled in directly. None, several, or a null array go to
        // handleGoogleAccountsSelection, which shows a toast when there are no accounts and
        // otherwise lists them.
        if (accounts != null && accounts.length == 1) {
            onAccountSelected(accounts[0]);
        } else {
            handleGoogleAccountsSelection();
        }
    }
}
