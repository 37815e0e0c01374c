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


/**
 * Follows the device location while location reporting is on (MainActivity starts it once the
 * location permissions are granted) and keeps the last fix in the "location" preferences
 * (latitude, longitude, time). The backend offers no location endpoint, so nothing is uploaded.
 */
public class MyLocationService extends Service implements LocationListener {
    private static final long MIN_TIME_MS = 10 * 60 * 1000;
    private LocationManager mLocationManager;

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mLocationManager == null
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : mLocationManager.getProviders(true)) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null) onLocationChanged(last);
                mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this, Looper.getMainLooper());
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        getSharedPreferences("location", MODE_PRIVATE).edit()
                .putString("latitude", String.valueOf(location.getLatitude()))
                .putString("longitude", String.valueOf(location.getLongitude()))
                .putLong("time", location.getTime())
                .apply();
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
