/*
 * Obtains the device location through LocationManager and formats its distance to a target point.
 * getLocationManager checks permissions and chooses the network provider, or GPS when network is
 * unavailable. It seeds the location field from the last known fix and registers one listener for
 * periodic updates. The listeners record fresh fixes and whether their provider is currently
 * usable. getLocation prefers a valid listener fix over the stored one. stopRequestLocationUpdates
 * unregisters both listeners, and showGPSAlert offers to open the system location settings.
 */
package com.garrevex.android.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.garrevex.android.R;

/**
 * 定位工具类
 */
public class LocationUtil {
    private static String TAG = LocationUtil.class.getName();
    private final Context mContext;
    /**
     * These flags are set by getLocationManager and kept current by the listeners' provider
     * enabled and disabled callbacks.
     */
    public boolean isGPSEnabled = false;
    public boolean isNetworkEnabled = false;
    public Location location;

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 100;// 100米
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 2 * 60 * 1000;// 2分钟
    protected LocationManager locationManager;

    /**
     * Index 0 serves the network provider and index 1 serves GPS. getLocation checks them in that
     * order, so a valid network fix wins over a GPS fix.
     */
    private MyLocationListener[] listeners = {new MyLocationListener(), new MyLocationListener()};

    public LocationUtil(Context context) {
        this.mContext = context;
    }

    public boolean getLocationManager() {
        // It returns false only when neither fine nor coarse location permission is granted; one
        // of them is enough to go on.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        boolean isNetworkProvider = locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Network is used when the provider exists and is enabled. GPS is tried only otherwise,
        // and only while the stored location is still null, so a fix kept from an earlier call
        // skips GPS. Updates arrive at most every 120000 ms (2 × 60 × 1000) or after 100 m of
        // movement.
        if (isNetworkProvider && isNetworkEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, listeners[0]);
        } else if (location == null && isGPSEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, listeners[1]);
        }

        // It returns true even when no provider was enabled and no updates were requested.
        return true;
    }

    /**
     * 停止定位
     */
    public void stopRequestLocationUpdates(){
        if (locationManager != null) {
            locationManager.removeUpdates(listeners[0]);
            locationManager.removeUpdates(listeners[1]);
        }
    }

    public Location getLocation() {
        // It takes the first listener that reports a valid fix. If neither does, the previously
        // stored location is returned, which may be the last known fix or null.
        for (int i = 0; i < listeners.length; i++) {
            Location location = listeners[i].current();
            if (location != null) {
                this.location = location;
                break;
            }
        }
        Log.d(TAG, "No location received yet.");
        return this.location;
    }

    /**
     * 计算目标地点与当前地点之间的距离
     *
     * @param x 纬度
     * @param y 经度
     * @return
     */
    public String distance(double x, double y) {
        String string = mContext.getString(R.string.unknown_distance);
        // -1 in either coordinate means the target is unknown, and so does a missing current
        // location. Either case returns the unknown-distance string.
        if (location != null && x != -1 && y != -1) {
            double x1 = location.getLatitude();
            double y1 = location.getLongitude();
            double dLat = Math.toRadians(x - x1);
            double dLng = Math.toRadians(y - y1);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(x1))
                    * Math.cos(Math.toRadians(x)) * Math.sin(dLng / 2)
                    * Math.sin(dLng / 2);
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            // This is the haversine formula. c is the central angle in radians, and it is
            // multiplied by the Earth's radius in miles (3958.75), then by 1.609344 km per mile.
            // For example, one degree of latitude gives c ≈ 0.017453 and distance ≈ 111.19,
            // formatted as "111.19km" in the default locale.
            double distance = 3958.75 * c * 1.609344;
            string = String.format("%.2fkm", distance);
        }
        return string;
    }

    private class MyLocationListener implements LocationListener {
        boolean mValid = false;
        Location mLastLocation;

        @Override
        public void onLocationChanged(Location newLocation) {
            // Fixes at exactly (0.0, 0.0) are dropped and do not change the stored fix or the
            // valid flag.
            if (newLocation.getLatitude() == 0.0 && newLocation.getLongitude() == 0.0) {
                // Hack to filter out 0.0,0.0 locations
                return;
            }

            if (!mValid) {
                Log.d(TAG, "Got first location.");
            }

            mLastLocation = newLocation;

            Log.d(TAG, "the newLocation is " + newLocation.getLongitude() + "x" + newLocation.getLatitude());

            mValid = true;

        }

        @Override
        public void onProviderDisabled(String provider) {
            switch (provider) {
                case LocationManager.GPS_PROVIDER:
                    isGPSEnabled = false;
                    break;
                case LocationManager.NETWORK_PROVIDER:
                    isNetworkEnabled = false;
                    break;
            }

            Log.d(TAG, "no support current " + provider);

            // Once the provider is disabled, this listener's fix no longer counts, so current
            // returns null until a new fix or re-enable arrives.
            mValid = false;

        }

        @Override
        public void onProviderEnabled(String provider) {
            switch (provider) {
                case LocationManager.GPS_PROVIDER:
                    isGPSEnabled = true;
                    break;
                case LocationManager.NETWORK_PROVIDER:
                    isNetworkEnabled = true;
                    break;
            }

            // Enabling marks the listener valid, but current still returns null until a fix has
            // actually been received.
            mValid = true;
            Log.d(TAG, " support current " + provider);

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    mValid = false;
                    break;
            }

        }

        public Location current() {
            // A fix is reported only while the listener is valid. OUT_OF_SERVICE or
            // TEMPORARILY_UNAVAILABLE status, or a disabled provider, hides it.
            return mValid ? mLastLocation : null;
        }
    }

    public void showGPSAlert(final Context context) {
        // With this overload, the negative button just cancels the dialog.
        showGPSAlert(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    public void showGPSAlert(final Context context, DialogInterface.OnClickListener cancelListener) {
        //Ask the user to enable GPS
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.gps_settings);
        builder.setMessage(R.string.gps_settings_message);
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Create an action to go to settings menu
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(myIntent);
            }
        });
        builder.setNegativeButton(R.string.cancel, cancelListener);
        builder.show();
    }
}
