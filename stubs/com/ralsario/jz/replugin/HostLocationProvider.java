// Stand-in for the host's device location service: a location fixed by setting.
package com.ralsario.jz.replugin;

import com.ralsario.jz.replugin.iprovider.IMapLocationProvider;

public class HostLocationProvider implements IMapLocationProvider {

    public static String city = "北京";
    public static String cityCode = "1";
    public static double longitude = 116.40;

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }
}
