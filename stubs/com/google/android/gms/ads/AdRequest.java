// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdRequest and its Builder
// (not served here). Stand-in: only what the app calls.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

/** An ad request: the test devices it names (the stand-ins answer every device alike). */
public final class AdRequest {
    final Set<String> testDevices;

    private AdRequest(Builder builder) {
        this.testDevices = builder.testDevices;
    }

    public static final class Builder {
        private final Set<String> testDevices = new HashSet<>();

        /**
         * Stored, but no load in these stubs reads it.
         */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
