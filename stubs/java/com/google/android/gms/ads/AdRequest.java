/* Stand-in (stubs/) for the Google Mobile Ads SDK, which no registry here serves: it keeps what it is given and answers every load with "no fill". */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the Builder itself rather than a copy, so Builder changes made after build() still show
 * through the getters. getKeywords() answers a List that keeps duplicates, where the Google Mobile
 * Ads SDK answers a Set.
 */
public class AdRequest {
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Builder builder;

    private AdRequest(Builder builder) {
        this.builder = builder;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapter) { return builder.extras.get(adapter); }
    public Location getLocation() { return builder.location; }
    public Date getBirthday() { return builder.birthday; }
    public int getGender() { return builder.gender; }
    public List<String> getKeywords() { return builder.keywords; }

    public static class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();
        private final List<String> keywords = new ArrayList<>();
        private Location location;
        private Date birthday;
        private int gender;

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) { extras.put(adapter, bundle); return this; }
        public Builder setLocation(Location location) { this.location = location; return this; }
        public Builder setBirthday(Date birthday) { this.birthday = birthday; return this; }
        public Builder setGender(int gender) { this.gender = gender; return this; }
        public Builder addKeyword(String keyword) { keywords.add(keyword); return this; }
        public AdRequest build() { return new AdRequest(this); }
    }
}
