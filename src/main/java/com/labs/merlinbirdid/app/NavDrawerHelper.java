/*
 * Maps navigation drawer menu item IDs to screens through static helpers, each returning whether
 * the caller should treat the selection as handled. Helpers for single-instance screens start the
 * destination only when the given context is not already that activity, and return false when it
 * is. Photo ID, sound ID and the sound library call straight into HomeActivity when the context is
 * one, and otherwise start HomeActivity with an extra or intent that asks it to open that feature.
 * Web pages open in WebContentActivity through the webTitle and webUrl extras. Starting a bird ID
 * first checks on a disk thread whether any packs exist, then either opens LocationActivity or
 * shows a dialog on the main thread offering the packs screen.
 */
package com.labs.merlinbirdid.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.labs.merlinbirdid.app.explore.v2.PagingExploreBirdsActivity;
import com.labs.merlinbirdid.app.lifelist.LifelistActivity;
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository;
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity;
import com.labs.merlinbirdid.app.settings.SettingsActivity;
import com.labs.merlinbirdid.app.settings.finder.FinderSettingsActivity;
import com.labs.merlinbirdid.persistence.room.model.PackModel;
import com.labs.merlinbirdid.util.AppExecutors;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.BaseApplication;

import java.util.List;

class NavDrawerHelper {

    /**
     * Extra keys shared by the web-page helpers for the page title and address.
     */
    private static final String WEB_TITLE = "webTitle";
    private static final String WEB_URL = "webUrl";

    /**
     * The context serves both as the launcher and as the test for which screen is current; unknown
     * IDs return false.
     */
    static boolean onNavigationItemSelected(MenuItem item, Context context) {

        switch (item.getItemId()) {
            case R.id.menu_home:
                return openHome(context);
            case R.id.menu_sound_library:
                return openMySoundLibrary(context);
            case R.id.menu_start_bird_id:
                return openStartBirdId(context);
            case R.id.menu_browse_birds:
                return openExploreBirds(context);
            case R.id.menu_ebird_lifelist:
                return openEBirdLifelist(context);
            case R.id.menu_lang_settings:
                return openSettings(context);
            case R.id.menu_finder:
                return openFinderSettings(context);
            case R.id.menu_donate:
                return openDonate(context);
            case R.id.menu_about:
                return openAbout(context);
            case R.id.menu_help:
                return openHelp(context);
            case R.id.menu_contact:
                return openContact(context);
            case R.id.menu_photo_id:
                return openPhotoId(context);
            case R.id.menu_sound_id:
                return openSoundId(context);
            case R.id.menu_content:
                return openBirdPacksV2(context);
            default:
                return false;
        }
    }

    private static boolean openSoundId(Context context) {
        // On HomeActivity the action runs in place; from elsewhere HomeActivity is started with
        // the sound ID intent, and the tracking call is made only on that path.
        if (context instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) context;
            activity.onSoundIdClick();
        } else {
            context.startActivity(HomeActivity.getIntentSoundIdBottomSheet(context));
            AppTracking.onTapSoundIdButton();
        }
        return true;
    }

    private static boolean openMySoundLibrary(Context context) {
        if (context instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) context;
            activity.openMySoundLibrary();
        } else {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("openMySoundLibrary", true);
            context.startActivity(intent);
            // The "drawer_menu" source is recorded only when a new HomeActivity is launched.
            AppTracking.onTapMySoundRecordings("drawer_menu");
        }
        return true;
    }

    private static boolean openFinderSettings(Context context) {
        // From FinderSettingsActivity nothing starts and false is returned; from any other screen
        // the settings screen starts and true is returned. The same pattern is used for home,
        // lifelist, explore and settings.
        boolean createNewDestinationInstance = !(context instanceof FinderSettingsActivity);
        if (createNewDestinationInstance) {
            context.startActivity(new Intent(context, FinderSettingsActivity.class));
        }
        return createNewDestinationInstance;
    }

    private static boolean openEBirdLifelist(Context context) {
        boolean createNewDestinationInstance = !(context instanceof LifelistActivity);
        if (createNewDestinationInstance) {
            context.startActivity(new Intent(context, LifelistActivity.class));
        }
        return createNewDestinationInstance;
    }


    private static boolean openPhotoId(Context context) {
        if (context instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) context;
            activity.onPhotoIdClick();
        } else {
            Intent i = new Intent(context, HomeActivity.class);
            // "showBottomSheet" asks the new HomeActivity to open the photo ID sheet, matching
            // what onPhotoIdClick does in place.
            i.putExtra("showBottomSheet", true);
            context.startActivity(i);
        }
        return true;
    }

    private static boolean openContact(Context context) {
        Intent intent = new Intent(context, WebContentActivity.class);
        intent.putExtra(WEB_TITLE, context.getResources().getString(R.string.contact_title))
                .putExtra(WEB_URL, "http://guide.birdapp.example/app/contact");

        context.startActivity(intent);
        return true;
    }

    private static boolean openHelp(Context context) {
        Intent intent = new Intent(context, WebContentActivity.class);
        intent.putExtra(WEB_TITLE, context.getResources().getString(R.string.faq_title));
        // JavaScript is enabled only for the help page among the web helpers.
        intent.putExtra("jsEnabled", true)
                .putExtra(WEB_URL, "http://help.birdapp.example/help-and-faqs/");
        context.startActivity(intent);
        return true;
    }

    private static boolean openDonate(Context context) {
        // An ACTION_VIEW intent with a Uri lets the system choose an app for the page instead of
        // WebContentActivity.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://guide.birdapp.example/app/donate")));
        return true;
    }

    private static boolean openAbout(Context context) {
        Intent intent = new Intent(context, WebContentActivity.class);
        intent.putExtra(WEB_TITLE, context.getResources().getString(R.string.about_title))
                .putExtra(WEB_URL, "http://guide.birdapp.example/app/about");
        // Only the about page carries the isAbout flag.
        intent.putExtra("isAbout", true);
        context.startActivity(intent);
        return true;
    }

    private static boolean openHome(Context context) {
        boolean createNewDestinationInstance = !(context instanceof HomeActivity);
        if (createNewDestinationInstance) {
            context.startActivity(new Intent(context, HomeActivity.class));
        }
        return createNewDestinationInstance;
    }

    private static boolean openExploreBirds(Context context) {
        boolean createNewDestinationInstance = !(context instanceof PagingExploreBirdsActivity);
        if (createNewDestinationInstance) {
            context.startActivity(new Intent(context, PagingExploreBirdsActivity.class));
        }
        // Tracked on every selection, whether or not a new screen starts.
        AppTracking.onTapExploreBirds();
        return createNewDestinationInstance;
    }

    /**
     * Reached from the no-packs dialog; "referrerPackOnboarding" false marks the packs screen as
     * opened from here rather than from onboarding.
     */
    private static boolean openBirdPacks(Context context) {
        boolean createNewDestinationInstance = !(context instanceof PacksActivity);
        if (createNewDestinationInstance) {
            Intent intent = new Intent(context, PacksActivity.class);
            intent.putExtra("referrerPackOnboarding", false);
            context.startActivity(intent);
            return true;
        }
        return createNewDestinationInstance;
    }

    private static boolean openBirdPacksV2(Context context) {
        boolean createNewDestinationInstance = !(context instanceof PacksActivity);
        if (createNewDestinationInstance) {
            Intent intent = new Intent(context, PacksActivity.class);
            intent.putExtra("referrerPackOnboarding", false);
            context.startActivity(intent);
            return true;
        }
        return createNewDestinationInstance;
    }

    private static boolean openStartBirdId(Context context) {
        // Returns false even when it starts the check; which screen opens is only decided later on
        // the disk thread.
        boolean createNewDestinationInstance = !(context instanceof LocationActivity);
        if (createNewDestinationInstance) {
            openBirdId(context);
            return false;
        }
        return createNewDestinationInstance;
    }

    private static void openBirdId(Context context) {

        // The pack query runs on the disk I/O executor, off the main thread, using the application
        // context for the repository; the captured context is used afterwards to start the next
        // screen.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                final List<PackModel> allPacks = new PackRepository(BaseApplication.context).getAllPacks();
                // A null or empty pack list shows the dialog instead of starting the ID flow.
                if (allPacks != null && !allPacks.isEmpty()) {
                    Intent intent = new Intent(context, LocationActivity.class);
                    context.startActivity(intent);
                } else {
                    showNoPacksDialogs(context);
                }
            }
        });
    }


    private static void showNoPacksDialogs(Context context) {

        // The dialog is posted to the main looper because this method is called from the disk
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new MaterialDialog.Builder(context)
                        .content(R.string.no_packs_alert_msg)
                        .title(R.string.no_packs_alert_title)
                        .positiveText(R.string.browse_packs_btn_label)
                        .positiveColorRes(R.color.merlin_green)
                        .negativeText(R.string.dismiss)
                        .negativeColorRes(R.color.grey)
                        .onPositive((dialogInterface, which) -> {
                            // The positive button opens the packs screen so the user can get packs
                            // before retrying.
                            openBirdPacks(context);
                        })
                        .show();
            }
        });
    }

    private static boolean openSettings(Context context) {
        boolean createNewDestinationInstance = !(context instanceof SettingsActivity);
        if (createNewDestinationInstance) {
            context.startActivity(new Intent(context, SettingsActivity.class));
        }
        return createNewDestinationInstance;
    }
}
