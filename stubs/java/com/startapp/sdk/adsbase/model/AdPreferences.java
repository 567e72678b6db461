/* Stand-in (stubs/) for the StartApp SDK, which no registry here serves: it keeps what it is given and answers every load with "no fill". */
package com.startapp.sdk.adsbase.model;

import com.startapp.sdk.adsbase.SDKAdPreferences;

public class AdPreferences {
    private Double latitude, longitude, minCpm;
    private SDKAdPreferences.Gender gender;
    private String keywords;
    private Integer age;

    public AdPreferences setLatitude(double latitude) { this.latitude = latitude; return this; }
    public AdPreferences setLongitude(double longitude) { this.longitude = longitude; return this; }
    public AdPreferences setGender(SDKAdPreferences.Gender gender) { this.gender = gender; return this; }
    public AdPreferences setKeywords(String keywords) { this.keywords = keywords; return this; }
    public AdPreferences setAge(int age) { this.age = age; return this; }
    public AdPreferences setMinCpm(double minCpm) { this.minCpm = minCpm; return this; }

    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }
    public SDKAdPreferences.Gender getGender() { return gender; }
    public String getKeywords() { return keywords; }
    public Integer getAge() { return age; }
    public Double getMinCpm() { return minCpm; }
}
