/*
 * Keeps one process-wide listener that stores the device position as text for the home summary.
 * getInstance must run before start, because start reads the context that getInstance stores, and
 * each getInstance call replaces that context with the application context. start checks
 * permission and then walks the enabled providers. For each provider it replays the last known fix
 * through onLocationChanged before registering for updates, so later fixes overwrite earlier ones.
 * The status and provider callbacks do nothing.
 */
package com.ixvaza.traditionpos.component.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.ixvaza.traditionpos.component.common.HomeSummary;

import java.util.Locale;

/**
 * The app's one location listener. start() takes the last known fix and asks each enabled provider
 * for updates; every fix is kept in HomeSummary.HomeSummaryValues.location as "latitude,longitude".
 * Without a location permission it does nothing.
 */
public class LocationServiceHelper implements LocationListener {
    private static LocationServiceHelper instance;
    private Context context;

    private LocationServiceHelper() {
    }

    public static synchronized LocationServiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationServiceHelper();
        }
        // Storing the application context rather than the caller's keeps the singleton from
        // holding an activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void start() {
        // Either permission is enough; start returns early only when both are missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            // getProviders(true) lists only enabled providers, so a provider enabled later gets no
            // updates until start runs again.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                // Asks for at least 60000 ms (one minute) and 10 metres between updates, delivered
                // on the main thread whichever thread called start.
                manager.requestLocationUpdates(provider, 60000, 10, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Permission can be revoked between the check and these calls; the SecurityException
            // then goes only to the debug log.
            LogUtils.log("LocationServiceHelper", "location refused: " + e.getMessage());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Locale.US keeps a dot as the decimal separator, so 31.2304, 121.4737 becomes
        // "31.230400,121.473700".
        HomeSummary.HomeSummaryValues.location = String.format(Locale.US, "%.6f,%.6f",
                location.getLatitude(), location.getLongitude());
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
}
