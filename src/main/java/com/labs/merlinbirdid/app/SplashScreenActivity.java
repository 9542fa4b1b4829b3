/*
 * Picks the first screen at launch. onCreate installs the system splash screen and logs any
 * Firebase dynamic link. If the launch intent carries a push-message "deep_link" extra, it
 * dispatches that link through DeepLinkDelegate and finishes. Otherwise an empty Rx sequence
 * completes at once, makes sure the content folder exists and routes by the stored sign-up email
 * and status: to IdentifyActivity, to LoginActivity, or to a login request whose answer arrives in
 * onSuccessfulLogin. Subscriptions are released in onDestroy, and every startActivity call here
 * runs without a transition animation.
 */
package com.labs.merlinbirdid.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.util.deeplink.AppDeepLinkModuleRegistry;
import com.labs.merlinbirdid.util.deeplink.DeepLinkDelegate;

import edu.nornedor.birds.merlin.home.IdentifyActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class SplashScreenActivity extends BaseLoginActivity implements BaseLoginActivity.OnSuccessfulLogin {

    /**
     * Built lazily by displayProgress and reused; hideProgress dismisses it only when it is
     * showing.
     */
    private MaterialDialog mProgressDialog;

    /**
     * Holds the Rx 1 subscription from displaySplash so onDestroy can unsubscribe it.
     */
    private CompositeSubscription mSubscriptions;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Filled in moveToTheNextScreen before any login request is sent, so onSuccessfulLogin can
     * read it.
     */
    private String storedEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate()");

        // The AndroidX splash library needs installSplashScreen to run before super.onCreate.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        // The condition always returns true, so the splash stays drawn until this activity hands
        // off to another screen.
        splashScreen.setKeepOnScreenCondition(() -> true);

        mSubscriptions = new CompositeSubscription();
        // Keeps the display awake while this window is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Preference defaults
        PreferenceManager.setDefaultValues(this, R.xml.old_preferences, false);

        // The result is only logged; no routing depends on it.
        handleDynamicLinks();

        // When a push deep link was dispatched the activity is already finishing, so the normal
        // route is skipped and no second screen is started.
        final boolean dispatchedFirebaseMessageAction = handleFirebaseCloudMessageAction();

        if(!dispatchedFirebaseMessageAction) {
            displaySplash();
        }
    }

    /**
     * A success callback with null data means the intent held no dynamic link, and only null is
     * logged.
     */
    private void handleDynamicLinks() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    Timber.v("handleDynamicLinks(): received deep link %s",
                            pendingDynamicLinkData != null ? pendingDynamicLinkData.getLink() : null);
                })
                .addOnFailureListener(this, e -> {
                    Timber.w("handleDynamicLinks(): failed with %s", e.getMessage());
                });
    }

    private boolean handleFirebaseCloudMessageAction() {
        final String action = getIntent().getStringExtra("deep_link");

        // StringUtils.isNotBlank returns false for null, empty and whitespace-only values, so
        // those fall back to the normal splash route.
        if (StringUtils.isNotBlank(action)) {
            followFirebaseCloudMessageDeepLink(Uri.parse("merlinbirdid://" + action));
            return true;
        }

        return false;
    }

    private void followFirebaseCloudMessageDeepLink(Uri deeplink) {
        // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing instance of the target.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(deeplink)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // check if a module can receive the intent
        DeepLinkDelegate deepLinkDelegate = new DeepLinkDelegate(new AppDeepLinkModuleRegistry());

        // The registry of modules decides which screen, if any, handles the Uri.
        deepLinkDelegate.dispatchFrom(this, intent);

        // Finishing keeps the splash off the back stack after the link opens.
        finish();
    }

    /**
     * Callback from BaseLoginActivity after sendLoginRequest. On success, "confirmed" saves the
     * status with the stored email and opens IdentifyActivity as a fresh task, "unconfirmed" hands
     * the sign-up time to startLoginSuccessActivity, and any other status starts nothing. A
     * missing JSON key throws JSONException, which is only logged, so no screen is started.
     */
    @Override
    public void onSuccessfulLogin(JSONObject responseObj, int status) {
        if (status == LOGIN_SUCCESS_CODE) {

            try {
                if (responseObj.getString("status").equals("confirmed")) {

                    setMailPrefs("confirmed", storedEmail);

                    Intent intent = new Intent(this, IdentifyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (responseObj.getString("status").equals("unconfirmed")) {

                    startLoginSuccessActivity(responseObj.getString("signup_datetime"), storedEmail,
                            true);

                }

            } catch (JSONException exp) {
                Timber.d("Exception getting info from JSON object");
            } // catch
        } else if (status == LOGIN_FAILURE_CODE) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    } // onSuccessfulLogin

    private void displaySplash() {
        Timber.d("displaySplash");

        // Observable.empty emits nothing and completes at once, so onCompleted is the only
        // callback that runs. observeOn puts it on the main thread, where starting activities is
        // allowed.
        Subscription subscription = Observable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("onDownloadCompleted()");

                        // check if content folder exists
                        initContentPacksFolder();

                        moveToTheNextScreen();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("onDownloadError(): %s", e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        Timber.d("onNext()");

                    }
                });

        // Registered so onDestroy can cancel it if the activity dies first.
        mSubscriptions.add(subscription);
    }

    private void initContentPacksFolder() {
        final File contentFolder = FileUtil.getContentRootFolder();
        if(!contentFolder.exists()) {
            // mkdirs also creates any missing parent folders.
            contentFolder.mkdirs();
        }
    }

    private void moveToTheNextScreen() {
        // Must come before sendLoginRequest so the login result is delivered to this activity.
        setOnSuccessfulLogin(this);
        storedEmail = SharedPreferenceHelper.getSignUpEmail(this);

        // Login is required only when both hold: the status is not "confirmed" and there was no
        // earlier Dg connection. Either one on its own sends the user to IdentifyActivity.
        if(!SharedPreferenceHelper.getEmailStatus(this).equals("confirmed")
                && !SharedPreferenceHelper.hasConnectedToDgInThePast()) {

            // With no stored email there is nothing to send, so the user goes to the login screen.
            if (storedEmail == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                // The answer comes back asynchronously through onSuccessfulLogin.
                sendLoginRequest(buildEmailJSON(storedEmail, false), true);
            }

            // Without this return the code would also fall through and start IdentifyActivity.
            return;
        }

        Intent intent = new Intent(this, IdentifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy()");

        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }

        mDisposables.clear();

        // Dismissing a showing dialog before the window goes away avoids a leaked-window error.
        hideProgress();
        super.onDestroy();
    }

    private void displayProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .backgroundColor(ContextCompat.getColor(this, R.color.white))
                    .contentColor(ContextCompat.getColor(this, R.color.primary_text))
                    .content(R.string.please_wait_explore_birds_optimization)
                    .progress(true, 0)
                    .build();
        }
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Zero for both animations replaces the default transition for every launch made from this
        // class, including those in onSuccessfulLogin.
        overridePendingTransition(0,0);
    }
}
