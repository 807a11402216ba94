// Stand-in for the host's location provider interface: the city, its code and the position.
package com.ralsario.jz.replugin.iprovider;

public interface IMapLocationProvider {

    String getCity();

    String getCityCode();

    double getLongitude();
}
