package com.labs.merlinbirdid.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.labs.merlinbirdid.util.JsonUtil;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.webservice.Callback;
import com.labs.merlinbirdid.webservice.UserValidationClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Shared login and email confirmation helpers. Subclasses register an OnSuccessfulLogin listener
 * to get server responses.
 */
public class BaseLoginActivity extends Activity {

    protected static final String EMAIL_BUNDLE_KEY = "user_email";
    protected static final String DAYS_LEFT_BUNDLE_KEY = "days_left";
    public static final int LOGIN_SUCCESS_CODE = 1;
    public static final int LOGIN_FAILURE_CODE = -2;
    protected static final int ERROR = -1;
    private static final String PLATFORM = "android";

    protected static final String UNCONFIRMED = "unconfirmed";
    protected static final String STATUS_KEY = "status";
    protected static final String NEW = "new";
    protected static final String CONFIRMED  = "confirmed";
    protected static final String SIGNUP_DATE_KEY = "signup_datetime";

    /**
     * Length of the confirmation period in days, used to turn days since signup into days left.
     */
    protected static final int CONFIRMATION_PERIOD_END = 5;
    OnSuccessfulLogin onSuccessfulLogin;

    /**
     * Creates the email json object for the api
     *
     * @param resend - true or false depending if is a resend email
     *
     */
    protected JSONObject buildEmailJSON(String email, boolean resend){
        JSONObject jsonEmail = new JSONObject();
        boolean success = true;
        try {
        	jsonEmail.put("email", email);
            jsonEmail.put("resend", resend);
            jsonEmail.put("platform", PLATFORM);
        } catch (JSONException e) {
            success = false;
            Timber.d("Exception when creating email json object");
        }

        // Callers get null, not a partly filled object, if any field fails to go in.
        return success ? jsonEmail : null;
    }

    public void setOnSuccessfulLogin(OnSuccessfulLogin listener){
        onSuccessfulLogin = listener;
    }

    /**
     *
     * @param jsonEmail - json object including the email and the resend flag
     * @param isSplashScreen - specify if it is a SplashScreen or not
     */
    protected void sendLoginRequest(JSONObject jsonEmail, final boolean isSplashScreen) {
        // The listener must be set before the response arrives. updateUI calls it on the UI thread
        // without a null check.
        UserValidationClient.getInstance().validateUser(jsonEmail, new Callback() {
            @Override
            public void onFailure(IOException e) {
                Timber.e("onFailure(): exception = %s",  e.getMessage());
                updateUI(LOGIN_FAILURE_CODE, null);
            }

            @Override
            public void onResponse(String responseString) {
                Timber.d("onResponse(): response = %s", responseString);
                try {
                    Object jsonResponse = JsonUtil.toJSON(responseString);
                    // LOGIN_SUCCESS_CODE only means the body parsed as a JSON object. Any other
                    // body or a parse error gives LOGIN_FAILURE_CODE with null json.
                    if (jsonResponse instanceof JSONObject) {
                        updateUI(LOGIN_SUCCESS_CODE,
                                (JSONObject) jsonResponse);
                    } else {
                        updateUI(LOGIN_FAILURE_CODE, null);
                    }
                } catch (JSONException e) {
                    Timber.e(e, "onResponse(): error parsing the response = %s", e.getMessage());
                    updateUI(LOGIN_FAILURE_CODE, null);
                }
            }

            private void updateUI(final int code, final JSONObject json) {
                 runOnUiThread(new Runnable() {
                    @Override
                     public void run() {
                         onSuccessfulLogin.onSuccessfulLogin(json, code);
                     }
                 });
            }

        });
    }

    /**
     * Show the Alert Dialog with the message passed
     * @param text - message display in the body
     * @param title - title of the dialog
     */
    protected void showAlertDialog(String text, String title) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(text);
        alertDialog.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface
                .OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Calculate number of days has passed between now and the signup date
     * @param signupDateString: signupdate from api
     * @return days: number of days has passed between now and the signup date
     */
    private  int getDaysAfterSignup(String signupDateString){
        // Expects 12 digits: year, month, day, hour, minute, read in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        Date signupDate = null;
        long days = -1;
        try {
            signupDate = format.parse(signupDateString);
        } catch (ParseException e) {
            Timber.d("Exception when parsing date from api response");
        }
        if(signupDate != null){
            Date currentDate = Calendar.getInstance().getTime();
            // Whole days, rounded down. For example, 36 hours since signup gives 1.
            days = (currentDate.getTime() - signupDate.getTime()) / (TimeUnit.MILLISECONDS.convert(1,
                    TimeUnit.DAYS));
            // A signup time in the future counts as 0 days. Only an unparsable date returns -1.
            days = Math.max(days,0);
        }
        return (int) days;
    }

    /**
     * Starts the Login Success Activity, passing as extra the email and days left
     *
     * @param email - Email of the user
     * @param isSplashScreen - specify if it is a SplashScreen or not
     */
	protected void startLoginSuccessActivity(String signupDateString, String email, boolean isSplashScreen){
		int daysLeft = getDaysAfterSignup(signupDateString);
        Timber.d("Unconfirmed email address found, %d days passed after signup", daysLeft);
        switch(daysLeft) {
            // An unreadable signup date shows an error and starts nothing.
            case -1:
                showAlertDialog(getString(R.string.date_verify_error), getString(R.string.error));
                return;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // For example, 2 days since signup leaves 3, and 5 days leaves 0.
                daysLeft = CONFIRMATION_PERIOD_END - daysLeft; // Compute days *left*
                break;
            default:
                daysLeft = CONFIRMATION_PERIOD_END;
                break;
        }

        Intent loginSuccessIntent = new Intent(this, LoginSuccessActivity.class);
        loginSuccessIntent.putExtra(EMAIL_BUNDLE_KEY, email);
        loginSuccessIntent.putExtra(DAYS_LEFT_BUNDLE_KEY, daysLeft);
        if (isSplashScreen) {
            // From the splash screen the new activity replaces the whole task, so Back cannot
            // return to the splash.
            loginSuccessIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        }
        startActivity(loginSuccessIntent);
    }

    /**
     * Set the status email shared preference
     * @param status email status shared prefs
     * @param signupEmail email used for signup
     */
	protected void setMailPrefs(String status, String signupEmail) {
		// Status and signup email are stored separately. Both writes always happen, whatever the
		// status.
		SharedPreferenceHelper.setEmailStatus(this, status);

        SharedPreferenceHelper.setSignupEmail(this, signupEmail);
	}

    public interface OnSuccessfulLogin {
	    void onSuccessfulLogin(JSONObject jsonResponse, int code);
    }

}
