/*
 * Runs the home screen: its buttons open bird exploring, bird ID, Photo ID and Sound ID. Each
 * onResume, and each shared-preference change between onStart and onStop, queries the Photo ID and
 * Sound ID install state with RxJava and relabels the buttons on the main thread. When Photo ID is
 * installed and the Finder is enabled, the fragment observes the Finder connection status and
 * lazily adds a status view to the activity's content frame. The view models are created in
 * onActivityCreated, after onCreateView has built the view, and onResume relies on them already
 * existing.
 */
package com.labs.merlinbirdid.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.labs.merlinbirdid.app.explore.v2.PagingExploreBirdsActivity;
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity;
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStatusViewModel;
import com.labs.merlinbirdid.i18n.LanguageManager;
import com.labs.merlinbirdid.photoid.model.PhotoIdModelManager;
import com.labs.merlinbirdid.soundid.SoundIdManagementViewModel;
import com.labs.merlinbirdid.swarovski.dg.FinderViewModel;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus;
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatusView;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import org.apache.commons.lang3.StringUtils;
import org.koin.androidx.viewmodel.compat.ViewModelCompat;

import timber.log.Timber;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only when the host context implements the interface; otherwise it stays null and Photo
     * ID and Sound ID taps do nothing.
     */
    private OnFragmentInteractionListener mListener;
    private TextView                      mTvLabelSoundId;
    /**
     * Size of the latest installed-packs list. It is 0 until the LiveData first emits, so bird ID
     * shows the no-packs dialog until then.
     */
    private int                           mNumInstalledPacks;
    /**
     * The inflated layout. Its getRootView is also used to reach the activity's window hierarchy
     * for the Finder status view.
     */
    private View                          rootView;
    /**
     * Cleared in onDestroyView and onDestroy. Every onResume adds two more subscriptions, so finished ones stay
     * in the set until then.
     */
    private final CompositeDisposable mDisposables         = new CompositeDisposable();
    /**
     * Created lazily on the first Finder status and added to the activity's content frame, not to
     * this fragment's layout; later code only toggles its visibility.
     */
    private FinderConnectionStatusView
        mFinderStatusView;
    private final   String
        mDots                      = "...";
    private final int
        mColorPhotoIdButtonBackground = Color.parseColor( "#f2f4f5" );
    private final int
        mColorPhotoIdText             = ContextCompat.getColor( BaseApplication.context, R.color.merlin_green );
    private PackStatusViewModel                   mPackStatusViewModel;
    private FinderViewModel                       mFinderViewModel;
    /**
     * One instance made in the constructor, so repeated observe calls hand LiveData the same
     * observer with the same owner.
     */
    private Observer<FinderConnectionStatus>      finderStatusObserver;
    private SoundIdManagementViewModel            mSoundIdManagementViewModel;
    private TextView                              mTvPhotoIdLabel;
    private final Handler                             mHandlerAnimatePhotoIdProgress = new Handler();
    /**
     * Reacts to any key change without filtering by key; it is active only between onStart and
     * onStop.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener
        mPhotoIdInstalledPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key ) {
            Timber.d( "onSharedPreferenceChanged()" );
            if ( isAdded() && rootView != null ) {// only take action while the fragment is attached and has a view
                updatePhotoIdButton();
            }
        }
    };

    public HomeFragment() {
        // The observer is built once per fragment instance and forwards every Finder status to
        // setFinderConnectionStatus on the main thread, as LiveData delivers there.
        finderStatusObserver = new Observer<FinderConnectionStatus>() {
            @Override
            public void onChanged( FinderConnectionStatus status ) {
                Timber.d( "finderStatusObserver => status = %s", status );
                setFinderConnectionStatus( status );
            }
        };
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        // A host that does not implement the interface leaves mListener null rather than failing.
        if ( context instanceof OnFragmentInteractionListener ) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onResume() {
        Timber.d( "onResume()" );
        super.onResume();
        // Each call starts two asynchronous queries whose results land later on the main thread;
        // both subscriptions are added to mDisposables.
        updatePhotoIdButton();
        updateSoundIdButton();
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState ) {
        Timber.d( "onCreateView()" );
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate( R.layout.fragment_home, container, false );
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // Scoped to the activity, so the same instance is returned to anything else asking that
        // activity's provider.
        mFinderViewModel = ViewModelProviders.of( getActivity() )
                                             .get( FinderViewModel.class );
        // Scoped to this fragment, unlike the Finder view model above.
        mPackStatusViewModel = ViewModelProviders.of( this ).get( PackStatusViewModel.class );
        // Obtained through Koin, so its dependencies come from the Koin graph rather than a
        // ViewModelProvider factory.
        mSoundIdManagementViewModel = ViewModelCompat.getViewModel( this, SoundIdManagementViewModel.class, null, null );
        // Uses getViewLifecycleOwner, which is valid here because onActivityCreated runs after
        // onCreateView returned a view.
        observeInstalledPacks();
    }

    private void observeFinderStatus() {
        Timber.d( "observeFinderStatus()" );
        // LiveData silently ignores observing again with the same observer and owner, so calling
        // this on every Photo ID update does not stack observers.
        mFinderViewModel.getFinderStatus()
                        .observe( getViewLifecycleOwner(), finderStatusObserver );
    }

    private void observeInstalledPacks() {
        mPackStatusViewModel
            .getInstalledPacksStatus()
            .observe( getViewLifecycleOwner(), packs -> mNumInstalledPacks = packs.size() );
    }

    /************
     * Sound ID *
     ***********/
    private void updateSoundIdButton() {
        // The label is set in doOnSuccess and the success consumer is empty. On error only a log
        // entry is written and the label keeps its previous text.
        mDisposables
            .add( mSoundIdManagementViewModel
                      .getSoundIdSystemState()
                      .observeOn( AndroidSchedulers.mainThread() )
                      .doOnSuccess(
                          soundIdSystemState -> {
                              // A system state that is not installed gets the "get Sound ID"
                              // wording; an installed one gets the plain Sound ID label.
                              if ( ! soundIdSystemState.isInstalled()) {
                                  mTvLabelSoundId.setText( R.string.get_sound_id );
                              }
                              else {
                                  mTvLabelSoundId.setText( R.string.sound_id );
                              }
                          } )
                      .subscribe(
                          soundIdSystemState -> { },
                          throwable -> Timber.e( throwable, "updateSoundIdButton()" ) ) );
    }

    /**
     * The icon and the label of each feature share this listener, so onClick treats both ids of a
     * pair alike.
     */
    private void initView() {
        Timber.d( "initView()" );
        rootView.findViewById( R.id.btn_explore ).setOnClickListener( this );
        rootView.findViewById( R.id.tv_explore_label ).setOnClickListener( this );
        rootView.findViewById( R.id.btn_photoid ).setOnClickListener( this );
        rootView.findViewById( R.id.tv_start_bird_id ).setOnClickListener( this );
        rootView.findViewById( R.id.startBirdIdFrame ).setOnClickListener( this );
        rootView.findViewById( R.id.btn_sound_id ).setOnClickListener( this );

        mTvLabelSoundId = rootView.findViewById( R.id.tv_sound_id );
        mTvLabelSoundId.setOnClickListener( this );

        mTvPhotoIdLabel = rootView.findViewById( R.id.tv_photoid_label );
        mTvPhotoIdLabel.setOnClickListener( this );
    }

    private void initFinderConnectionStatusView() {
        Timber.d( "initFinderConnectionStatusView()" );
        // The null guard makes sure at most one status view is ever added to the content frame,
        // however many statuses arrive.
        if ( mFinderStatusView == null ) {
            Timber.d( "initFinderConnectionStatusView(): creating a new mFinderStatusView" );
            mFinderStatusView = new FinderConnectionStatusView( getActivity() );
            mFinderStatusView.setBackgroundColor( ContextCompat.getColor( getActivity(), R.color.finder_status_bg_color ) );
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT );
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Three and a half text margins, truncated by the cast: a 15 px margin gives 52.5,
            // stored as 52.
            layoutParams.bottomMargin = ( int ) ( getResources()
                                                      .getDimensionPixelSize( R.dimen.text_margin ) * 3.5 );
            mFinderStatusView.setLayoutParams( layoutParams );
            int padding = getResources().getDimensionPixelSize( R.dimen.text_margin );
            mFinderStatusView.setPadding( padding, padding, padding, padding );
            ( (FrameLayout) rootView.getRootView().findViewById( R.id.activity_content ) ).addView( mFinderStatusView );
            Timber.d( "initFinderConnectionStatusView(): setting mFinderStatusView VISIBLE" );
            mFinderStatusView.setVisibility( View.VISIBLE );
        }
    }

    /**
     * Public and called from onResume and the preference listener. It checks downloading first and
     * installing only when not downloading, switches to the main thread, reads the installed flag
     * there, then sets the label and the subtitle.
     */
    public void updatePhotoIdButton() {
        Timber.d( "updatePhotoIdButton()" );
        mDisposables
            .add( PhotoIdModelManager
                      .getInstance()
                      .rxIsPhotoIdDownloading()
                      .flatMap( new Function<Boolean, SingleSource<PhotoIdState>>() {
                          @Override public SingleSource<PhotoIdState> apply( Boolean downloading ) throws Exception {
                              PhotoIdState photoIdState = new PhotoIdState();
                              photoIdState.downloading = downloading;
                              return Single.just( photoIdState );
                          }
                      } )
                      .flatMap( new Function<PhotoIdState, SingleSource<PhotoIdState>>() {
                          @Override public SingleSource<PhotoIdState> apply( PhotoIdState photoIdState )
                              throws Exception {
                              // When downloading is true the chain stops here, so installing keeps
                              // its default false.
                              if (photoIdState.downloading)
                                  return Single.just( photoIdState );
                              else {
                                  return PhotoIdModelManager.getInstance()
                                                            .rxIsPhotoIdInstalling()
                                                            .flatMap( new Function<Boolean, SingleSource<PhotoIdState>>() {
                                                                @Override public SingleSource<PhotoIdState> apply( Boolean installing )
                                                                    throws Exception {
                                                                    photoIdState.installing = installing;
                                                                    return Single.just( photoIdState );
                                                                }
                                                            } );
                              }
                          }
                      } )
                      .observeOn( AndroidSchedulers.mainThread() )
                      .subscribe( new BiConsumer<PhotoIdState, Throwable>() {
                          @Override
                          public void accept( PhotoIdState photoIdState, Throwable throwable ) throws Exception {
                              if ( throwable != null ) {
                                  Timber.e( throwable, "updatePhotoIdButton()" );
                                  return;
                              }
                              // Read synchronously on the main thread after the asynchronous
                              // checks, so it reflects the manager's state at delivery time.
                              photoIdState.installed = PhotoIdModelManager.getInstance()
                                                                          .isPhotoIdInstalled();

                              mTvPhotoIdLabel.setText(
                                  photoIdState.installed
                                      ? R.string.photoid_home_button_label
                                      : R.string.photoid_uninstalled_home_button_label );
                              configurePhotoIdSubtitle( photoIdState );
                          }
                      } ) );
    }

    /**
     * Shows or hides the Finder status view only. Installed with the Finder enabled means observe
     * and show; installed with the Finder disabled, or not installed, means hide. Nothing happens
     * to the view if it has not been created yet.
     */
    private void configurePhotoIdSubtitle( PhotoIdState photoIdState ) {
        if ( photoIdState.installed ) { // Photo ID is installed
            Timber.d( "configurePhotoIdSubtitle(): Photo ID is installed" );
            if ( mFinderViewModel.getFinderEnabled() ) {
                Timber.d( "configurePhotoIdSubtitle(): Finder is enabled" );
                // show the Finder status
                observeFinderStatus();
                // On the very first pass the view does not exist yet; it appears when the first
                // status reaches setFinderConnectionStatus.
                if ( mFinderStatusView != null ) { // Ensure it's visible
                    mFinderStatusView.setVisibility( View.VISIBLE );
                }
            }
            else { // Finder is NOT Enabled
                Timber.d( "configurePhotoIdSubtitle(): Finder is NOT ENABLED" );
                // Finder is not enabled, so hide the subtitle
                if ( mFinderStatusView != null ) {
                    mFinderStatusView.setVisibility( View.GONE );
                }
            }
        }
        else { // Photo ID is not installed
            // Hide the mFinderStatusView, if it exists
            if ( mFinderStatusView != null ) {
                mFinderStatusView.setVisibility( View.GONE );
            }

            // Reads the manager's flag again instead of the state's. If installation completed
            // since the state was filled, the installed label is shown.
            if ( ! PhotoIdModelManager.getInstance()
                                      .isPhotoIdInstalled() ) {
                Timber.d( "updatePhotoIdButton(): photo id is not installed" );
                mTvPhotoIdLabel.setText( R.string.photoid_uninstalled_home_button_label );
            }
            else {
                mTvPhotoIdLabel.setText( R.string.photoid_home_button_label );

            }
        }
    }

    /**
     * Runs for every status the observer receives. The first one creates and attaches the view,
     * and each call then pushes the new state into it.
     */
    private void setFinderConnectionStatus( FinderConnectionStatus status ) {
        Timber.d( "setFinderConnectionStatus(): status = %s", status );
        // Initialize the Finder status view, if necessary
        initFinderConnectionStatusView();
        mFinderStatusView.setState( status );
        Timber.d( "setFinderConnectionStatus(): mFinderStatusView visibility is %d", mFinderStatusView.getVisibility() );
    }

    private Spannable getTextWithInvisibleDots( @StringRes int buttonTextId ) {
        String text = getString( buttonTextId );
        text = StringUtils.remove( text, "…" );
        String dotsText;

        if ( LanguageManager.isRightToLeftDevice() ) {
            dotsText = mDots + text;
        }
        else {
            dotsText = text + mDots;
        }
        Spannable dotSpannable = new SpannableString( dotsText );
        ForegroundColorSpan
            foregroundColorSpan =
            new ForegroundColorSpan( mColorPhotoIdButtonBackground );
        dotSpannable.setSpan(
            foregroundColorSpan,
            0,
            StringUtils.length( text ) + StringUtils.length( mDots ),
            Spanned.SPAN_INCLUSIVE_INCLUSIVE );
        return dotSpannable;
    }

    private void stopPhotoIdProgressAnimation() {
        mHandlerAnimatePhotoIdProgress.removeCallbacksAndMessages( null );
    }

    @Override
    public void onClick( View v ) {
        Timber.d( "onClick()" );
        switch ( v.getId() ) {
            case R.id.btn_explore:
            case R.id.tv_explore_label:
                AppTracking.onTapExploreBirds();
                startActivity( new Intent( getActivity(), PagingExploreBirdsActivity.class ) );
                break;
            case R.id.startBirdIdFrame:
            case R.id.tv_start_bird_id:
                openBirdId();
                break;
            case R.id.btn_photoid:
            case R.id.tv_photoid_label:
                // Without a listener in the host, Photo ID and Sound ID taps are ignored.
                if ( mListener != null )
                    mListener.onPhotoIdClick();
                break;
            case R.id.btn_sound_id:
            case R.id.tv_sound_id:
                if ( mListener != null )
                    mListener.onSoundIdClick();
                break;
        }
    }

    private void openBirdId() {
        // The count comes from the installed-packs LiveData. For example, 2 packs opens the
        // location screen, while 0, including before the first emission, shows the dialog.
        if ( mNumInstalledPacks > 0 ) {
            startActivity( new Intent( getActivity(), LocationActivity.class ) );
        }
        else {
            showNoPacksDialogs();
        }
    }

    private void showNoPacksDialogs() {
        // Posting to the main looper defers building the dialog to a later message instead of
        // building it inside the click callback.
        new Handler( Looper.getMainLooper() ).post( new Runnable() {
            @Override
            public void run() {
                new MaterialDialog.Builder( getActivity() ).content( R.string.no_packs_alert_msg )
                                                           .title( R.string.no_packs_alert_title )
                                                           .positiveText( R.string.browse_packs_btn_label )
                                                           .positiveColorRes( R.color.merlin_green )
                                                           .negativeText( R.string.dismiss )
                                                           .negativeColorRes( R.color.grey )
                                                           .onPositive( ( dialog, which ) -> openBirdPacks() )
                                                           .show();
            }
        } );
    }

    private void openBirdPacks() {
        Intent packIntent = new Intent( getActivity(), PacksActivity.class );
        // Passes false for this extra when the pack screen is opened from the home dialog.
        packIntent.putExtra( "referrerPackOnboarding", false );
        startActivity( packIntent );
    }

    @Override
    public void onStart() {
        Timber.d( "onStart()" );
        super.onStart();
        // Paired with the unregister call in onStop, so preference changes reach this fragment
        // only while it is started.
        SharedPreferenceHelper.registerListener( getContext(), mPhotoIdInstalledPrefListener );
    }

    @Override
    public void onPause() {
        Timber.d( "onStop()" );
        // Removes every observer this view lifecycle owns on the Finder status. Updates stop until
        // the next onResume runs configurePhotoIdSubtitle and observes again.
        mFinderViewModel.getFinderStatus()
                        .removeObservers( getViewLifecycleOwner() );
        super.onPause();
    }

    @Override
    public void onStop() {
        Timber.d( "onStop()" );
        SharedPreferenceHelper.unregisterListener( getContext(), mPhotoIdInstalledPrefListener );
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Timber.d( "onDestroyView()" );
        // Disposes the pending Rx work so no callback touches the destroyed views; the set stays
        // reusable for the next onCreateView.
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Timber.d( "onDestroy()" );
        // A second clear covers anything added after onDestroyView; clearing an empty set has no
        // effect.
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * The host activity implements this to handle the Photo ID and Sound ID taps this fragment
     * forwards.
     */
    public interface OnFragmentInteractionListener {

        void onPhotoIdClick();

        void onSoundIdClick();

    }

    /**
     * Mutable holder passed through the Rx chain and filled step by step: downloading first, then
     * installing (only when not downloading), then installed on the main thread.
     */
    private class PhotoIdState {

        boolean       downloading;
        boolean       installing;
        boolean       installed;

    }
}
