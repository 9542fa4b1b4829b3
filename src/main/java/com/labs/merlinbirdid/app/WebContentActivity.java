/*
 * Shows a web page inside the navigation-drawer shell. It reads the URL, a JavaScript flag and a
 * title from the intent extras and supplies a WebViewFragment as the content. When the "isAbout"
 * extra is true, it loads the installed taxonomy version in the background and shows a version
 * subtitle in the toolbar.
 */
package com.labs.merlinbirdid.app;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCaseImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

@Deprecated
public class WebContentActivity extends BaseNavDrawerActivity {
    private String webUrl;
    private boolean jsEnabled;
    public static final String EXTRA_JS_ENABLED = "jsEnabled";

    public static final String EXTRA_IS_ABOUT = "isAbout";

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the URL, flag and title are set before the base class's
        // creation code runs.
        init();

        super.onCreate(savedInstanceState);

        setSubtitle();

    }

    private void setSubtitle() {
        // With no extras, or isAbout false or absent, no subtitle is set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
           if (extras.getBoolean(EXTRA_IS_ABOUT)) {
                GetInstalledTaxonomyVersionUseCaseImpl getInstalledTaxonomyVersionUseCase = new GetInstalledTaxonomyVersionUseCaseImpl(this);
                getInstalledTaxonomyVersionUseCase.getInstalledTaxonomyVersion()
                        .doOnSubscribe(disposables::add)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(Timber::w)
                        .subscribe((v, t) -> {
                            // On failure the error has already been logged by doOnError, so the
                            // subtitle is left unchanged.
                            if (t != null) {
                                return;
                            }
                            // The format string takes two fixed values plus the taxonomy version
                            // v.
                            final String version =
                                    getString(R.string.app_version_label_expanded,
                                            "3.5.1", 926, v);
                            // The toolbar may not exist, so the subtitle is set only when it does.
                            if (mToolbar != null) {
                                if (StringUtils.isNotBlank(version)) {
                                    mToolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.grey_text));
                                    mToolbar.setSubtitle(version);
                                }
                            }
                        });
            }
        }
    }



    protected void init (){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            webUrl = extras.getString("webUrl");
            // A missing flag defaults to false, which keeps JavaScript off.
            jsEnabled = extras.getBoolean(EXTRA_JS_ENABLED, false);
            // A missing title passes null to setTitle.
            setTitle(extras.getString("webTitle"));
        }
    }

    @Override
    public Fragment getContentFragment() {
        // Uses whatever init stored, so a missing "webUrl" extra gives a fragment with a null URL.
        return WebViewFragment.newInstance(webUrl, jsEnabled);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

}
