// Stand-in for the android-reactive-location library (RxJava 1; not served on Maven Central): only what the app calls.
package pl.charmas.android.reactivelocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Emitter;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Location updates and geocoding as RxJava 1 Observables, over the platform's LocationManager and
 * Geocoder. Geocoding runs on the io scheduler.
 */
public class ReactiveLocationProvider {

    private final Context mContext;

    public ReactiveLocationProvider(Context context) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
    }

    /**
     * Emits a location at each update the request asks for, from GPS for high accuracy and from
     * the network provider otherwise (whichever of them is enabled), until unsubscribed. Fails
     * with a SecurityException without location permission.
     */
    @SuppressLint("MissingPermission")
    public Observable<Location> getUpdatedLocation(LocationRequest request) {
        return Observable.create(emitter -> {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                emitter.onError(new IllegalStateException("No location service"));
                return;
            }
            List<String> providers = new ArrayList<>();
            if (request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.add(LocationManager.GPS_PROVIDER);
            LocationListener listener = emitter::onNext;
            emitter.setCancellation(() -> manager.removeUpdates(listener));
            try {
                boolean requested = false;
                for (String provider : providers) {
                    if (!requested && manager.isProviderEnabled(provider)) {
                        manager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, listener,
                                Looper.getMainLooper());
                        requested = true;
                    }
                }
            } catch (SecurityException e) {
                emitter.onError(e);
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /** Emits up to [maxResults] addresses near the point, then completes. */
    public Observable<List<Address>> getReverseGeocodeObservable(double latitude, double longitude, int maxResults) {
        return Observable.fromCallable(() -> geocoder().getFromLocation(latitude, longitude, maxResults))
                .map(ReactiveLocationProvider::orEmpty)
                .subscribeOn(Schedulers.io());
    }

    /** Emits up to [maxResults] addresses matching [locationName], then completes. */
    public Observable<List<Address>> getGeocodeObservable(String locationName, int maxResults) {
        return Observable.fromCallable(() -> geocoder().getFromLocationName(locationName, maxResults))
                .map(ReactiveLocationProvider::orEmpty)
                .subscribeOn(Schedulers.io());
    }

    @SuppressWarnings("deprecation")
    private Geocoder geocoder() {
        return new Geocoder(mContext, Locale.getDefault());
    }

    private static List<Address> orEmpty(List<Address> addresses) {
        return addresses != null ? addresses : new ArrayList<>();
    }
}
