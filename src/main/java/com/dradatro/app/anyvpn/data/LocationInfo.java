package com.dradatro.app.anyvpn.data;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    private String country;
    private String countryCode;
    private String latitude;
    private String longitude;

    public void setCountry(String country) { this.country = country; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
}
