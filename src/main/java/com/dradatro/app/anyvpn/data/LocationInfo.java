package com.dradatro.app.anyvpn.data;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    private String country;
    private String countryCode;
    private String latitude;
    private String longitude;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
}
