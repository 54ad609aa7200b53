/*
 * Reads the last GPS fix, or keeps one listener registered for a provider's updates. The listener
 * is held in a static field so that unRegisterListener can later remove it. Missing permissions
 * end in a null result or no registration, not a thrown exception.
 */
package com.renbevo.mylive.myutils.commonutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device's position from the system location service: the last known GPS fix, or updates
 * from a provider until the listener is taken off again.
 */
public class LocationUtils {
    /**
     * The single registered listener, or null when none is registered. It is shared by every
     * caller of this class.
     */
    private static LocationListener sListener;

    public interface ILocationListener {
        void onSuccessLocation(Location location);
    }

    /** The last known GPS fix, or null (none yet, or no permission). */
    @SuppressLint("MissingPermission")
    public static Location getGPSLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only the GPS provider's cached fix is read. No new fix is requested, so the result
            // can be old or null.
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    public static void addLocationListener(Context context, String provider, final ILocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        // Any earlier listener is removed first, so repeated calls never leave two registrations
        // running.
        unRegisterListener(context);
        sListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix is passed straight on. Status and provider on/off changes are ignored.
                listener.onSuccessLocation(location);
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
        };
        try {
            // Updates come at most every 1000 ms with no minimum distance. If permission is
            // missing or the provider is unknown, the wrapper is dropped and no callback ever
            // comes.
            manager.requestLocationUpdates(provider, 1000, 0, sListener);
        } catch (SecurityException | IllegalArgumentException e) {
            sListener = null;
        }
    }

    public static void unRegisterListener(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && sListener != null) manager.removeUpdates(sListener);
        // The field is cleared even when no location manager is available.
        sListener = null;
    }
}
