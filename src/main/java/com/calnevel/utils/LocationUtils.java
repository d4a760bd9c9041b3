package com.calnevel.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

public class LocationUtils {
    /**
     * The city of the device's last known location, without a trailing "市", or null when there is
     * no location, no permission or no address for it.
     */
    public static String getLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                    return null;
                }
                return addresses.get(0).getLocality().replaceAll("市$", "");
            }
        } catch (Exception e) {
            // no permission or no geocoder: no location
        }
        return null;
    }
}
