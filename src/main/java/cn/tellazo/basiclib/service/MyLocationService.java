/*
 * A started service that, once coarse location is granted, asks every enabled provider for updates
 * and reports each fix, a provider's last known fix included, through UserServiceFactory.location.
 * The results and errors of that report are dropped. onDestroy removes the updates.
 */
package cn.tellazo.basiclib.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import api.UserServiceFactory;


/**
 * Follows the device location while location reporting is on (MainActivity starts it once the
 * location permissions are granted) and reports each fix (latitude, longitude) to the backend.
 */
public class MyLocationService extends Service implements LocationListener {
    /**
     * 10 * 60 * 1000 = 600000 ms, the minimum-time hint given to each provider.
     */
    private static final long MIN_TIME_MS = 10 * 60 * 1000;
    private LocationManager mLocationManager;

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A non-null manager marks setup as done, so a repeat start registers nothing twice.
        // Without the permission nothing is stored, and a later start tries again.
        if (mLocationManager == null
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : mLocationManager.getProviders(true)) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                // A cached fix is sent at once, so the backend gets a position before the first
                // update arrives.
                if (last != null) onLocationChanged(last);
                // Callbacks arrive on the main looper. The 0 means there is no minimum distance
                // between updates.
                mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this, Looper.getMainLooper());
            }
        }
        // START_STICKY has the system recreate the service after it is killed; the intent, null in
        // that case, is never read.
        return START_STICKY;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onLocationChanged(Location location) {
        // The disposable is not kept and both handlers are empty, so a failed report is neither
        // retried nor logged.
        UserServiceFactory.location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()))
                .subscribe(response -> { }, error -> { });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null) mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
