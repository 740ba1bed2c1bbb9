/*
 * Read-only pair of latitude and longitude coordinates.
 */
package com.lorvevik.common.api;

public interface ILatLng {

    double getLatitude();

    double getLongitude();
}
