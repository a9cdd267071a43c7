/*
 * Gets the device position for one Activity. initLocation checks permission and picks GPS, else
 * network, reports the newest last-known fix at once, then subscribes to updates on the main
 * looper. Updates go to the MyLocationListener passed to initLocation, which must be called before
 * any update arrives because the inner listener uses it. Each failure path calls locationError
 * instead of throwing.
 */
package zzy.nearby.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/**
 * 系统定位：取最后一次已知位置并请求位置更新，结果交给 MyLocationListener
 */
public class LocationHelper {
    /**
     * Updates arrive at most every 5000 ms and only after a move of 10 m, as passed to
     * requestLocationUpdates.
     */
    private static final long MIN_TIME = 5000;
    private static final float MIN_DISTANCE = 10;

    private Activity activity;
    private LocationManager locationManager;
    private MyLocationListener myLocationListener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // 界面已关闭就不再接收更新
            if (activity.isFinishing()) {
                // Unregisters itself, so the finishing Activity gets no further updates, this one
                // included.
                locationManager.removeUpdates(this);
                return;
            }
            myLocationListener.updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            myLocationListener.updateStatus(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationHelper(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void initLocation(MyLocationListener listener) {
        this.myLocationListener = listener;
        // No location service, or neither fine nor coarse permission: report an error and
        // subscribe to nothing.
        if (locationManager == null || !hasPermission()) {
            listener.locationError();
            return;
        }
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            listener.locationError();
            return;
        }
        try {
            // The last-known fix is taken from both providers, not only the chosen one. With none,
            // locationError is reported, but updates are still requested, so a later fix can still
            // arrive.
            Location last = getLastKnownLocation();
            if (last != null) {
                listener.updateLastLocation(last);
            } else {
                listener.locationError();
            }
            locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.locationError();
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * GPS 与网络定位中较新的一个
     */
    private Location getLastKnownLocation() {
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newer fix, e.g. GPS at 1000 ms and network at 2000 ms gives the network
            // fix.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
