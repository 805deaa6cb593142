/*
 * Serializable holder for a place, with latitude and longitude as doubles, a name, an address, and
 * visible and enabled flags. All of these are set and read through plain accessors.
 */
package com.lorbevex.nextapp.model;

import java.io.Serializable;

public class GeoLocation implements Serializable {

    /**
     * No range checks are made, and both coordinates start at 0.0, so an unset location reads as
     * 0,0.
     */
    private double latitude;
    private double longitude;
    private String name;
    private String address;
    private boolean visible;
    private boolean enabled;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isVisible() {
        return visible;
    }

}
